/*
 * Defines the download database "pdownload.db" at version 1 with two tables: downloadInfo for
 * ongoing downloads and downloadHistory for finished ones. On a version change, onUpgrade drops
 * both tables and recreates them, so a version bump discards every stored row. DBService opens its
 * connections through this helper.
 */
package com.SolneTia.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据工具类
 * 
 */
public class DBHelper extends SQLiteOpenHelper {

	private final static String DB_NAME = "pdownload.db";
	private static final int VERSION = 1; // 数据库版本，不能为0

	/**
	 * The constructor does not open the file. onCreate runs on the first getWritableDatabase or
	 * getReadableDatabase call, when the file has no schema yet.
	 */
	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * 创建数据库表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite does not enforce the VARCHAR lengths, so URLs and names longer than 20 characters
		// are stored whole. appUrl has no unique constraint.
		db.execSQL("CREATE TABLE downloadInfo(" + 
								"_id INTEGER PRIMARY KEY AUTOINCREMENT," + // 自增长ID
								"appName VARCHAR(20), " + 				// 应用名称
								"appUrl VARCHAR(20)," 	+  				// 应用下载url
								"iconName VARCHAR(20)," + 				// 图标名称
								"iconUrl VARCHAR(20)," 	+  				// 图标下载url
								"downSize INTEGER," 	+ 				// 已下载大小
								"totalSize INTEGER," 	+ 				// 文件总大小
								"downState VARCHAR(1), "  + 			// 文件是否正在下载
								"field1 VARCHAR(20), "    + 			// 字段1
								"field2 VARCHAR(20), "    + 			// 字段2
								"field3 VARCHAR(20), "  + 				// 字段3
								"field4 VARCHAR(20), "  + 				// 字段4
								"field5 VARCHAR(20)" +  				// 字段5
							")");
		
		db.execSQL("CREATE TABLE downloadHistory(" + 
								"_id INTEGER PRIMARY KEY AUTOINCREMENT,"+ // 自增长ID
								"appName VARCHAR(20)," +   				// 应用名称
								"iconName VARCHAR(20)," + 				// 图标名称
								"appPath VARCHAR(20)," + 				// 应用存储路径
								"iconPath VARCHAR(20)," +  				// 图标存储路径			
								"appType VARCHAR(1), "  + 				// 应用类型
								"field1 VARCHAR(20), "  + 				// 字段1
								"field2 VARCHAR(20), "  + 				// 字段2
								"field3 VARCHAR(20), "  + 				// 字段3
								"field4 VARCHAR(20), "  + 				// 字段4
								"field5 VARCHAR(20)" + 					// 字段5
							")");
	}

	/**
	 * 更新数据库表
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping before onCreate lets the CREATE TABLE statements run without clashing with the
		// old tables.
		db.execSQL("DROP TABLE IF EXISTS downloadInfo");
		db.execSQL("DROP TABLE IF EXISTS downloadHistory");
		onCreate(db);
	}
}
