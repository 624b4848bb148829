/*
 * Creates search.db with a search table holding an autoincrement id, content and type. An upgrade
 * drops the table and recreates it, which clears the saved history.
 */
package cn.prirator.news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "search.db";
	private static final int version = 1;// database version

	public SearchDBHelper(Context context) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("create table search(");
		// Autoincrement ids keep increasing, and SearchDAO reads id at column 0 and content at
		// column 1.
		sql.append("id integer primary key autoincrement,");
		sql.append("content text,");
		sql.append("type text)");
		String s = sql.toString();
		db.execSQL(s);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists search");
		onCreate(db);
	}

}
