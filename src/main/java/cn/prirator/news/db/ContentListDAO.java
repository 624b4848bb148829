/*
 * Keeps the read state of each article in t_content_list. getContentListReadstate returns every
 * row as a ContentListReadInfo. updateContentReadState inserts or updates a row, using the -1 from
 * getContentReadStateById to choose between the two. Each of these methods opens the database for
 * itself.
 */
package cn.prirator.news.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.ContentListReadInfo;

import java.util.ArrayList;

/**
 * 新闻列表阅读状态
 */
public class ContentListDAO {
	private DatabaseHelper databaseHelper;
	
	public ContentListDAO(Context context) {
		databaseHelper = new DatabaseHelper(context, "yoho_boy");
	}

	public ArrayList<ContentListReadInfo> getContentListReadstate(){
		ArrayList<ContentListReadInfo> saveDBInfoList=new ArrayList<ContentListReadInfo>();
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String sql = "select * from t_content_list";
		Cursor cr = null;
		try {
			cr = db.rawQuery(sql, null);
			while (cr.moveToNext()) {
				ContentListReadInfo info = new ContentListReadInfo();
				// Columns are read by position, cid at 0 and readState at 1, matching the table
				// created in DatabaseHelper.
				info.setCid(cr.getInt(0));
				info.setReadState(cr.getInt(1));
				saveDBInfoList.add(info);
			}
		} catch (Exception e) {
			// If reading fails, the rows collected so far are still returned.
			e.printStackTrace();
			
		} finally {
			closeCursor(cr);
		}
		return saveDBInfoList;

	}
	
	/**
	 * 改变本地存储的阅读状态
	 */
	public void updateContentReadState(ContentInfoV2 articleInfo) {
		//查看数据库中当前的阅读状态，-1 表示还没有记录
		int savedState = getContentReadStateById(articleInfo.getCid());
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("cid", articleInfo.getCid());
		contentValues.put("readState", articleInfo.getIsRead());
		db.beginTransaction();
		if (savedState < 0) {
			//数据库没有新闻状态，插入
			db.insert("t_content_list", null, contentValues);
		} else {
			//数据库新闻状态存在，更新新闻状态
			db.update("t_content_list", contentValues, "cid=?", new String[] { articleInfo.getCid() });
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		contentValues.clear();
		db.close();
	}

	/**
	 * 返回当前文章已经读取的状态
	 * 
	 * @param cid
	 * @return readstate -1 表示还没有记录
	 */
	public int getContentReadStateById(String cid) {
		// The starting value of 1 is returned only when rawQuery gives a null cursor. Every other
		// path overwrites it.
		int readstate = 1;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from t_content_list where cid=?", new String[] { cid });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int columIndex = cursor.getColumnIndex("readState");
				// The readState column is at index 1, and -1 here would mean the column is
				// missing.
				if (columIndex > 0) {
					readstate = Integer.parseInt(cursor.getString(columIndex));
				} else {
					readstate = -1;
				}
			} else {
				readstate = -1;
			}
			closeCursor(cursor);
		}
		databaseHelper.close();
		return readstate;
	}
	
	/** 
	 * close cursor 
	 */ 
	public static void closeCursor(Cursor cursor){ 
		if (null != cursor){ 
			try { 
				cursor.close(); 
			} catch (Exception exception){ 
				exception.printStackTrace(); 
			} 
		} 
	} 
}
