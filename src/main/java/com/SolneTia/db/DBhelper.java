/*
 * Reads and writes app data through the static connection inherited from DBEngine: quiz questions,
 * category rows, each book's last page and each book's reading totals. Every method first checks
 * that the shared handle exists and otherwise returns null, false, -1, 0 or nothing. Queries use
 * rawQuery with bound arguments and map columns by name into model objects. Writes use execSQL
 * with bound arguments, and two of them batch inside a transaction. saveBookInfo and saveReadData
 * act as upserts: they update or look up an existing row first, and insert only when none exists.
 */
package com.SolneTia.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.SolneTia.model.BookModel;
import com.SolneTia.model.CateModel;
import com.SolneTia.model.QuestionModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBhelper extends DBEngine {

	public List<QuestionModel> getQuestion(String age) {
		if (db == null)
			return null;
		List<QuestionModel> list = new ArrayList<QuestionModel>();
		String sql = " select * from question " + " where age = ?";
		// String.valueOf turns a null age into the text "null". saveQuestion stores a null age the
		// same way through + "", so the two match.
		Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(age) });
		if (cur != null && cur.getCount() > 0) {
			while (cur.moveToNext()) {
				QuestionModel ai = new QuestionModel();
				ai.setId(cur.getString(cur.getColumnIndex("id")));
				ai.setContent(cur.getString(cur.getColumnIndex("content")));
				ai.setTitle(cur.getString(cur.getColumnIndex("title")));
				Log.i("ZXS", ai.getTitle());
				ai.setIndex(cur.getInt(cur.getColumnIndex("q_index")));
				ai.setAnswer_a(cur.getString(cur.getColumnIndex("answer_a")));
				ai.setAnswer_b(cur.getString(cur.getColumnIndex("answer_b")));
				ai.setAnswer_c(cur.getString(cur.getColumnIndex("answer_c")));
				ai.setAnswer_d(cur.getString(cur.getColumnIndex("answer_d")));
				list.add(ai);
			}
		}
		cur.close();
		return list;
	}

	/**
	 * Loads the whole question table only to test whether it has at least one row.
	 */
	public boolean hasQuestions() {
		boolean ret = false;
		if (db == null)
			return ret;
		String sql = "select * from question";
		Cursor cc = db.rawQuery(sql, null);
		if (cc != null && cc.getCount() > 0)
			ret = true;
		else
			ret = false;
		cc.close();
		return ret;
	}

	/**
	 * All rows are inserted inside one transaction, so the batch ends with a single commit instead
	 * of one per row; a failed insert rolls the whole batch back.
	 */
	public void saveQuestion(List<QuestionModel> list) {
		if (db == null)
			return;
		String sql = "insert into question (age,title,q_index,"
				+ "content,answer_a,answer_b,answer_c,answer_d) values (?,?,?,?,?,?,?,?)";
		db.beginTransaction();
		try {
			for (int i = 0; i < list.size(); i++) {
				QuestionModel qm = list.get(i);
				// Values joined with "" become text, so a null answer_a is stored as the word
				// "null". title and answer_d are passed as they are and stay SQL NULL.
				Object[] args = { qm.getAge() + "", qm.getTitle(),
						qm.getIndex() + "", qm.getContent() + "",
						qm.getAnswer_a() + "", qm.getAnswer_b() + "",
						qm.getAnswer_c() + "", qm.getAnswer_d() };
				db.execSQL(sql, args);
			}
			db.setTransactionSuccessful();
		} catch (SQLException se) {
			// Only SQLException is swallowed here. Any other exception still ends the transaction
			// in finally, without commit, and then propagates.
			se.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Builds a CateModel for every row only to return the list size. An empty table gives 0, and
	 * -1 means there is no handle.
	 */
	public int getCateCount() {
		int ret = -1;
		List<CateModel> list = new ArrayList<CateModel>();
		if (db == null)
			return ret;
		String sql = " select * from cate";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				CateModel am = new CateModel();
				am.id = cursor.getString(cursor.getColumnIndex("id"));
				am.name = cursor.getString(cursor.getColumnIndex("name"));
				am.order = cursor.getString(cursor.getColumnIndex("order_"));
				am.pid = cursor.getString(cursor.getColumnIndex("pid"));
				list.add(am);
			}
		}
		cursor.close();
		return list.size();
	}

	public void setCate(List<CateModel> alist) {
		if (db == null)
			return;
		// This delete runs before the transaction begins, so the old rows are gone even if the
		// inserts below fail.
		db.execSQL("delete from cate");
		String sql = "insert into cate (id,name,order_,pid,age_stage) values (?,?,?,?,?)";
		db.beginTransaction();
		try {
			for (int i = 0; i < alist.size(); i++) {
				CateModel am = alist.get(i);
				Object[] args = { am.getId() + "", am.getName(),
						am.getOrder() + "", am.getPid() + "",
						am.getAgeStage() + "" };
				db.execSQL(sql, args);
			}
		} catch (SQLException se) {
			se.printStackTrace();
		} finally {
			// setTransactionSuccessful sits in finally, so rows inserted before a SQLException are
			// still committed.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Updates pageNumber and lookDate, in epoch milliseconds, for the row with this bookId, and
	 * inserts a new row when none matched. Example: the first call with id "7" and page "3"
	 * updates 0 rows and inserts. A later call with page "5" updates that row. Returns true unless
	 * an exception occurs.
	 */
	public boolean saveBookInfo(String id, String page) {
		boolean ret = false;
		if (db == null)
			return ret;
		String sql = "insert into look_record(bookId,pageNumber,lookDate)values(?,?,?)";
		try {
			ContentValues values = new ContentValues();
			values.put("pageNumber", page);
			values.put("lookDate", new Date().getTime());
			int rs = db.update("look_record", values, "bookId=?",
					new String[] { id });
			if (rs <= 0)
				db.execSQL(sql, new String[] { id, page,
						new Date().getTime() + "" });
			ret = true;
		} catch (Exception ex) {
			ret = false;
		}

		return ret;
	}

	/**
	 * bookId is the primary key, so at most one row matches. The loop leaves its pageNumber in
	 * page, and 0 means no row or an error.
	 */
	public int getBookPage(String bookId) {
		int page = 0;
		if (db == null)
			return page;
		String sql = "select * from look_record where bookId=?";
		try {
			Cursor cur = db.rawQuery(sql, new String[] { bookId });
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					page = cur.getInt(cur.getColumnIndex("pageNumber"));
				}
			}
		} catch (Exception ex) {
			page = 0;
		}

		return page;
	}

	/**
	 * For a book already in readdata, adds one to read_number and adds bm's read time to
	 * read_time. Example: a stored 2 and 300 with bm.getReadTime() of 120 become 3 and 420. For a
	 * new book, inserts a row with read_number 1.
	 */
	public void saveReadData(BookModel bm) {
		if (db == null)
			return;
		String getBook = "select * from readdata where book_id = ?";
		Cursor cur = db.rawQuery(getBook, new String[] { bm.getBookid() + "" });
		if (cur != null && cur.getCount() > 0) {
			BookModel rda = new BookModel();
			if (cur.moveToNext()) {
				rda.setBookname(cur.getString(cur.getColumnIndex("book_name")));
				rda.setBookid(cur.getString(cur.getColumnIndex("book_id")));
				rda.setReadNumber(cur.getInt(cur.getColumnIndex("read_number")));
				rda.setClassify(cur.getString(cur.getColumnIndex("classify")));
				rda.setReadTime(cur.getLong(cur.getColumnIndex("read_time")));
				rda.setReadDate(cur.getString(cur.getColumnIndex("read_date")));
				rda.setImg_cover(cur.getString(cur.getColumnIndex("book_cover")));
			}
			cur.close();
			int number = rda.getReadNumber() + 1;
			rda.setReadNumber(number);
			long time = rda.getReadTime() + bm.getReadTime();
			rda.setReadTime(time);
			ContentValues values = new ContentValues();
			values.put("read_number", number);
			values.put("read_time", time);
			// Only the count and the total time change. Name, cover, classify and date keep their
			// first-inserted values.
			db.update("readdata", values, "book_id=?", new String[] { rda.getBookid()
					+ "" });
		} else {
			String sql = "insert into readdata (book_name,book_id,read_number,classify,read_time,read_date,book_cover) values (?,?,?,?,?,?,?)";
			try {
				// This sets the caller's BookModel to 1 as well as the stored row.
				bm.setReadNumber(1);
				Object[] args = { bm.getBookname(), bm.getBookid() + "",
						bm.getReadNumber() + "", bm.getClassify() + "",
						bm.getReadTime() + "", bm.getReadDate() + "",
						bm.getImg_cover() + "" };
				db.execSQL(sql, args);
			} catch (SQLException se) {
				se.printStackTrace();
			}
		}
	}

	/**
	 * The aggregate query always yields one row. SUM is NULL on an empty table, and getLong reads
	 * that as 0.
	 */
	public long getReadData() {
		long ret = 0;
		if (db == null)
			return -1;
		String sql = "select sum(read_time) from readdata";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ret = cursor.getLong(0);
			}
		}
		cursor.close();
		return ret;
	}

	/**
	 * Same total, limited to rows whose classify text equals the argument. A null argument is
	 * compared as the text "null".
	 */
	public long getReadDataByCate(String classify) {
		long ret = 0;
		if (db == null)
			return -1;
		String sql = "select sum(read_time) from readdata " +
				" where  classify=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(classify) });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ret = cursor.getLong(0);
			}
		}
		cursor.close();
		return ret;
	}
}
