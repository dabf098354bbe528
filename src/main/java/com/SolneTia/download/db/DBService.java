/*
 * Gives create, read, update and delete access to downloadInfo rows, looked up by appUrl, and to
 * downloadHistory rows, looked up by _id. Each method gets a database from the helper and keeps it
 * in the shared db field while it runs one statement or query. All methods except
 * getDownloadInfoCount close that database before returning. A finished download moves from
 * downloadInfo to downloadHistory through insertHistoryAndDelDownloadInfo, in a single
 * transaction. Only updateDownloadSize is synchronized, although every method reassigns the same
 * db field.
 */
package com.SolneTia.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.SolneTia.download.model.DownloadHistory;
import com.SolneTia.download.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据操作类
 */
public class DBService {
	private DBHelper helper;
	/**
	 * Reassigned on every call and holds the handle most recently opened.
	 */
	private SQLiteDatabase db;
	
	public DBService(Context context) {
		helper = new DBHelper(context);
	}
	
	/**
	 * 将DownloadInfo对象中的数据插入到表中
	 * @param downloadInfo
	 */
	public void insertDownloadInfo(DownloadInfo downloadInfo) {
		// The twelve placeholders match the twelve listed columns, and _id is assigned by
		// AUTOINCREMENT. Inserting the same appUrl twice creates two rows.
		db = helper.getWritableDatabase();
		db.execSQL("INSERT INTO downloadInfo(appName, appUrl ," + 
						 "iconName ," + 
						 "iconUrl ," + 
						 "downSize," +
						 "totalSize, " +
						 "downState , " + 
						 "field1 , " + 
						 "field2 , " + 
						 "field3 , " + 
						 "field4 , " +
						 "field5 ) " +
				 "VALUEs(?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[]{ downloadInfo.getAppName(),
									  downloadInfo.getAppUrl(),
									  downloadInfo.getIconName(),
									  downloadInfo.getIconUrl(),
									  downloadInfo.getDownSize(),
									  downloadInfo.getTotalSize(),
									  downloadInfo.getDownState(),
									  downloadInfo.getField1(),
									  downloadInfo.getField2(),
									  downloadInfo.getField3(), 
									  downloadInfo.getField4(), 
									  downloadInfo.getField5() });
		db.close();
	}

	/**
	 * 根据下载的URL查询下载对象
	 * @param appUrl 下载对象的URL
	 *  @return 对应的应用下载对象
	 */
	public DownloadInfo queryDownloadInfo(String appUrl) {
		// Returns null when no row has this appUrl.
		db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT _id, "  + 
												"appName, " + 
												"appUrl ," + 
												"iconName ," + 
												"iconUrl," +
												"downSize," + 
												"totalSize ," +  
												"downState , " + 
												"field1 , " + 
												"field2 , " + 
												"field3 , " + 
												"field4 , " + 
												"field5 FROM downloadInfo" +
									" WHERE appUrl=?",
									new String[] { appUrl });
		DownloadInfo downloadInfo = null;
		// On a fresh cursor moveToNext lands on the first row, so only the first matching row is
		// read.
		if (cursor.moveToNext()) {
			downloadInfo = new DownloadInfo();
			downloadInfo.set_id(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
			downloadInfo.setAppName(cursor.getString(cursor.getColumnIndexOrThrow("appName")));
			downloadInfo.setAppUrl(cursor.getString(cursor.getColumnIndexOrThrow("appUrl")));
			downloadInfo.setIconName(cursor.getString(cursor.getColumnIndexOrThrow("iconName")));
			downloadInfo.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow("iconUrl")));
			downloadInfo.setDownSize(cursor.getInt(cursor.getColumnIndexOrThrow("downSize")));
			downloadInfo.setTotalSize(cursor.getInt(cursor.getColumnIndexOrThrow("totalSize")));
			downloadInfo.setDownState(cursor.getString(cursor.getColumnIndexOrThrow("downState")));
			downloadInfo.setField1(cursor.getString(cursor.getColumnIndexOrThrow("field1")));
			downloadInfo.setField2(cursor.getString(cursor.getColumnIndexOrThrow("field2")));
			downloadInfo.setField3(cursor.getString(cursor.getColumnIndexOrThrow("field3")));
			downloadInfo.setField4(cursor.getString(cursor.getColumnIndexOrThrow("field4")));
			downloadInfo.setField5(cursor.getString(cursor.getColumnIndexOrThrow("field5")));
		}
		cursor.close();
		db.close();
		return downloadInfo;
	}

	/**
	 * 查询所有下载记录
	 */
	public List<DownloadInfo> queryDownloadInfo() {
		// Returns every row, or an empty list (never null) when the table is empty.
		db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT _id, " + 
												"appName, " + 
												"appUrl ," + 
												"iconName ," + 
												"iconUrl ," +
												"downSize," + 
												"totalSize," + 
												"downState , " + 
												"field1 , " + 
												"field2 , " + 
												"field3 , " + 
												"field4 , " +
												"field5 FROM downloadInfo ",
										null);
		List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
		while (cursor.moveToNext()) {
			DownloadInfo downloadInfo = new DownloadInfo();
			downloadInfo.set_id(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
			downloadInfo.setAppName(cursor.getString(cursor.getColumnIndexOrThrow("appName")));
			downloadInfo.setAppUrl(cursor.getString(cursor.getColumnIndexOrThrow("appUrl")));
			downloadInfo.setIconName(cursor.getString(cursor.getColumnIndexOrThrow("iconName")));
			downloadInfo.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow("iconUrl")));
			downloadInfo.setDownSize(cursor.getInt(cursor.getColumnIndexOrThrow("downSize")));
			downloadInfo.setTotalSize(cursor.getInt(cursor.getColumnIndexOrThrow("totalSize")));
			downloadInfo.setDownState(cursor.getString(cursor.getColumnIndexOrThrow("downState")));
			downloadInfo.setField1(cursor.getString(cursor.getColumnIndexOrThrow("field1")));
			downloadInfo.setField2(cursor.getString(cursor.getColumnIndexOrThrow("field2")));
			downloadInfo.setField3(cursor.getString(cursor.getColumnIndexOrThrow("field3")));
			downloadInfo.setField4(cursor.getString(cursor.getColumnIndexOrThrow("field4")));
			downloadInfo.setField5(cursor.getString(cursor.getColumnIndexOrThrow("field5")));
			downloadInfos.add(downloadInfo);
		}
		cursor.close();
		db.close();
		return downloadInfos;
	}
	
	/**
	 * 更新数据下载状态
	 * 
	 * @param appUrl
	 *            下载路径
	 * @param downState
	 *            下载状态
	 */
	public void updateDownloadState(String appUrl, String downState) {
		// Changes every row with this appUrl and does nothing when none match.
		db = helper.getWritableDatabase();
		db.execSQL("UPDATE downloadInfo SET downState=? WHERE appUrl=? ",
				   new Object[] { downState, appUrl });
		db.close();
	}
	
	
	/**
	 * 更新下载大小
	 * 
	 * @param appUrl
	 *            下载路径
	 * @param downSize
	 *            已下载大小
	 * @param totalSize
	 *            文件总大小
	 */
	public synchronized void updateDownloadSize(String appUrl, int downSize,int totalSize) {
		// synchronized serializes size updates on one DBService instance only. The other methods
		// can still run at the same time and reassign db.
		db = helper.getWritableDatabase();
		db.execSQL("UPDATE downloadInfo SET downSize=? , totalSize=? WHERE appUrl=? ",
				   new Object[] { downSize,totalSize, appUrl });
		db.close();
	}

	/**
	 * 删除下载对象
	 * @param appUrl
	 */
	public void deleteDownloadInfo(String appUrl) {
		// Removes every downloadInfo row with this appUrl.
		db = helper.getWritableDatabase();
		db.execSQL("DELETE FROM downloadInfo where appUrl=?", new Object[] { appUrl });
		db.close();
	}
	
	public long getDownloadInfoCount(){
		db = helper.getWritableDatabase();
		// count(*) always returns exactly one row, so moveToFirst succeeds even on an empty table.
		// Unlike the other methods, this one leaves the database open.
		Cursor cursor = db.rawQuery("SELECT count(*) as num  FROM downloadInfo",null);
		cursor.moveToFirst();
		long count = cursor.getInt(0);
		cursor.close();
		return count;
		
	}
	
	/**
	 * 下载完成后插入新数据
	 * @param downloadHistory
	 * @param appUrl
	 */
	public void insertHistoryAndDelDownloadInfo(DownloadHistory downloadHistory,String appUrl){
		// Moves a finished download into history. The insert and the delete share one transaction,
		// so both persist only when setTransactionSuccessful is reached. Any exception is
		// swallowed, and the transaction is still ended and the database closed.
		db = helper.getWritableDatabase();
		try{
			db.beginTransaction();
			// The ten values match the ten listed columns, and the history row gets a new
			// AUTOINCREMENT _id.
			db.execSQL("INSERT INTO downloadHistory(appName ," 	+ 
														"iconName ," + 
														"appPath ," + 
														"iconPath, " + 
														"appType , " + 
														"field1 , " + 
														"field2 , " + 
														"field3 , " + 
														"field4 , " +
														"field5 ) " +
											"VALUEs(?,?,?,?,?,?,?,?,?,?)",
									new Object[]{ downloadHistory.getAppName(),
												  downloadHistory.getIconName(),
												  downloadHistory.getAppPath(),
												  downloadHistory.getIconPath(),
												  downloadHistory.getAppType(),
												  downloadHistory.getField1(),
												  downloadHistory.getField2(),
												  downloadHistory.getField3(), 
												  downloadHistory.getField4(), 
												  downloadHistory.getField5() });
			// Removes every downloadInfo row with the given URL, not just one.
			db.execSQL("DELETE FROM downloadInfo where appUrl=?", new Object[] { appUrl });
			db.setTransactionSuccessful();  
		}catch(Exception e){
			
		}finally{
			 db.endTransaction();
			 db.close();
		 }
		
	}
	
	public void deleteDownloadHistory(int _id){
		db = helper.getWritableDatabase();
		// Deletes the single history row with this _id, or nothing if it does not exist.
		db.execSQL("DELETE FROM downloadHistory where _id=?", new Object[] { _id });
		db.close();
	}
}
