/*
 * Holds the table and column names that DBHelper's create, alter, copy and drop statements are
 * built from, so each name is spelled in one place.
 */
package cn.prirator.analytics.core.db;

import android.provider.BaseColumns;

public final class DBContract {

	public DBContract() {}
	
	
	/**
	 * Implementing BaseColumns supplies the _ID column, which every schema version declares as
	 * INTEGER PRIMARY KEY.
	 */
	public static abstract class Analytics implements BaseColumns{
		public static final String TABLE_NAME = "analytics";
		
		/**
		 * A migration step renames the live table to this name, recreates the live table, copies
		 * the rows back and then drops this one.
		 */
		public static final String TABLE_NAME_TMP = "analytics_tmp";
		
		public static final String COLUMN_NAME_APP_KEY = "app_key";
		
		public static final String COLUMN_NAME_SESSION_ID = "session_id";
		
		public static final String COLUMN_NAME_UDID = "udid";
		
		public static final String COLUMN_NAME_TYPE = "type";
		
		public static final String COLUMN_NAME_TIME = "time";
		
		public static final String COLUMN_NAME_POST_STATUS = "post_status";
		
		public static final String COLUMN_NAME_CONTENT = "content";
		
		public static final String COLUMN_NAME_URL = "url";
	}
}
