/*
 * Keeps one static SQLiteDatabase handle on a fixed external-storage path, which is opened when
 * the class is first loaded. The static block closes any old handle and then calls create. create
 * first tries to open the existing file read-write. If that throws, it creates the file with its
 * four tables and sets the user version to 0. Subclasses use the static db field directly, so
 * every instance shares the same connection. If both open attempts fail, db stays null.
 */
package com.SolneTia.db;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DBEngine {
	public static SQLiteDatabase db;
	public static final String TAG = "DBEngine";

	public DBEngine() {
	}

	static {
		// On first class load db is still null, so close only releases SQLite memory before create
		// opens the handle.
		close();
		create();
	}

	public static void create() {
		try {
			// The folder must exist before openOrCreateDatabase can create the file inside it.
			File folder = new File("/mnt/sdcard/bear_phone/");
			if (!folder.isDirectory()) {
				folder.mkdirs();
			}
			// OPEN_READWRITE has no create flag, so this throws when the file is absent. That
			// sends control to the catch, which builds the schema. An existing file is opened as
			// is, and any missing tables are not added.
			db = SQLiteDatabase.openDatabase("/mnt/sdcard/bear_phone/bear.db",
					null, SQLiteDatabase.OPEN_READWRITE);

		} catch (Exception ex) {
			// Database missing: create it and its tables
			try {
				db = SQLiteDatabase.openOrCreateDatabase(
						"/mnt/sdcard/bear_phone/bear.db", null);
				creatTableReadData();
				createTableCate();
				creatTableQuestions();
				creatBookInfo();
				db.setVersion(0);
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		}
	}

	private static boolean creatTableQuestions() {
		boolean ret = false;
		try {
			String sql = "CREATE TABLE question ( id INTEGER PRIMARY KEY AUTOINCREMENT "
					+ ",  age text, title text, " + "q_index int, content text,"
					+ " answer_a text, answer_b text, answer_c text, answer_d text );";
			db.execSQL(sql);
			ret = true;
		} catch (Exception ex) {
			ret = false;
		}
		return ret;
	}

	private static boolean createTableCate() {
		boolean ret = false;
		try {
			// The integer key is id_, while id is a separate text column filled from CateModel
			// ids.
			String sql = "CREATE TABLE cate ( id_ INTEGER PRIMARY KEY  "
					+ ",  id text, name text, order_ text, pid text, age_stage INTEGER);";
			db.execSQL(sql);
			ret = true;
		} catch (Exception ex) {
			ret = false;
		}
		return ret;
	}

	private static boolean creatTableReadData() {
		boolean ret = false;
		try {
			String sql = "CREATE TABLE readdata ( id INTEGER PRIMARY KEY  "
					+ ",  book_name varchar, book_id varchar, read_number INTEGER,"
					+ " classify varchar, read_time long, read_date varchar, book_cover varchar type INTEGER);";
			db.execSQL(sql);
			ret = true;
		} catch (Exception ex) {
			ret = false;
		}
		return ret;
	}

	private static boolean creatBookInfo() {
		boolean ret = false;
		try {
			String sql = "CREATE TABLE look_record ( bookId INTEGER PRIMARY KEY  "
					+ ",  pageNumber INTEGER, lookDate long, classify varchar,"
					+ " series varchar, age varchar, type varchar, cover_image varchar);";
			db.execSQL(sql);
			ret = true;
		} catch (Exception ex) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Exceptions are printed, not thrown. The db field keeps its reference after closing.
	 */
	public static void close() {
		try {
			SQLiteDatabase.releaseMemory();
			if (db != null)
				db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
