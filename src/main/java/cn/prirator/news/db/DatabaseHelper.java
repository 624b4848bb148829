/*
 * Opens a named SQLite database that holds t_content for love levels and t_content_list for read
 * states. The three constructors chain down to SQLiteOpenHelper, and the name-only one uses
 * VERSION. Any version change drops both tables and recreates them empty.
 */
package cn.prirator.news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this value makes onUpgrade run for databases created at a lower version.
	 */
	private static final int VERSION = 3;

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public DatabaseHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public DatabaseHelper(Context context, String name) {
		this(context, name, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 喜欢新闻列表对象
		db.execSQL("create table t_content (cid int,islove int)");
		// 新闻列表对象
		db.execSQL("create table t_content_list (cid int,readState int)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS t_content");
		db.execSQL("DROP TABLE IF EXISTS t_content_list");
		onCreate(db);
	}
}
