package cn.prirator.news.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 搜索记录数据库(search.db)的公用方法: 取得可写的数据库, 关闭游标
 */
public class SearchDBTools {

	private static SearchDBHelper mHelper;

	/**
	 * 可写的搜索数据库, 整个应用共用一个 SearchDBHelper
	 */
	public static synchronized SQLiteDatabase getDataBase(Context context) {
		if (mHelper == null) {
			mHelper = new SearchDBHelper(context.getApplicationContext());
		}
		return mHelper.getWritableDatabase();
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
