/*
 * Owns the analytics SQLite database. New files get the version-4 table directly. Older files are
 * migrated one version at a time by UpgradeManager, using the ALTER, rename, create, copy and drop
 * statements declared here. Callers get a handle through getDatabase, which keeps it so close can
 * release it.
 */
package cn.prirator.analytics.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.prirator.analytics.core.db.DBContract.Analytics;
import cn.prirator.analytics.utils.Logger;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

public class DBHelper extends SQLiteOpenHelper {
	private static final String TAG = "DBHelper";
	
	/**
	 * When the stored version is lower, onUpgrade runs a migration step for each version above it
	 * up to this value, so raising it needs a matching step and a matching set of statements.
	 */
	public static final int DATABASE_VERSION = 4;
	
	private static final String DATABASE_NAME = "yoho_analytics.db";
	
	/**
	 * Version 1 schema; each later CREATE repeats it and adds one column at the end.
	 */
	public static final String SQL_CREATE_ANALYTICS_ENTRIES =
		    "CREATE TABLE IF NOT EXISTS " + Analytics.TABLE_NAME + " ("
		    + Analytics._ID + " INTEGER PRIMARY KEY,"
		    + Analytics.COLUMN_NAME_UDID+" TEXT , "
		    + Analytics.COLUMN_NAME_APP_KEY+" TEXT  , "
		    + Analytics.COLUMN_NAME_SESSION_ID+" TEXT  ,"
		    +Analytics.COLUMN_NAME_TYPE+" TEXT , "
		    + Analytics.COLUMN_NAME_CONTENT + " TEXT NOT NULL)";
	
	/**
	 * The copy back uses SELECT *, which matches columns by position: ALTER appends time as the
	 * seventh column of the six-column version-1 table, which lines up with the seventh column
	 * here.
	 */
	public static final String SQL_CREATE_ANALYTICS_ENTRIES_V_TWO =
		    "CREATE TABLE IF NOT EXISTS " + Analytics.TABLE_NAME + " ("
		    + Analytics._ID + " INTEGER PRIMARY KEY,"
		    + Analytics.COLUMN_NAME_UDID+" TEXT , "
		    + Analytics.COLUMN_NAME_APP_KEY+" TEXT  , "
		    + Analytics.COLUMN_NAME_SESSION_ID+" TEXT  ,"
		    +Analytics.COLUMN_NAME_TYPE+" TEXT , "
		    + Analytics.COLUMN_NAME_CONTENT+ " TEXT NOT NULL ,"
		    +Analytics.COLUMN_NAME_TIME+" TEXT NOT NULL)";
	
	public static final String SQL_CREATE_ANALYTICS_ENTRIES_V_THREE =
		    "CREATE TABLE IF NOT EXISTS " + Analytics.TABLE_NAME + " ("
		    + Analytics._ID + " INTEGER PRIMARY KEY,"
		    + Analytics.COLUMN_NAME_UDID+" TEXT , "
		    + Analytics.COLUMN_NAME_APP_KEY+" TEXT  , "
		    + Analytics.COLUMN_NAME_SESSION_ID+" TEXT  ,"
		    +Analytics.COLUMN_NAME_TYPE+" TEXT , "
		    + Analytics.COLUMN_NAME_CONTENT+ " TEXT NOT NULL ,"
		    +Analytics.COLUMN_NAME_TIME+" TEXT NOT NULL ,"
		    +Analytics.COLUMN_NAME_POST_STATUS+" TEXT NOT NULL)";
	
	public static final String SQL_CREATE_ANALYTICS_ENTRIES_V_FOUR =
		    "CREATE TABLE IF NOT EXISTS " + Analytics.TABLE_NAME + " ("
		    + Analytics._ID + " INTEGER PRIMARY KEY,"
		    + Analytics.COLUMN_NAME_UDID+" TEXT , "
		    + Analytics.COLUMN_NAME_APP_KEY+" TEXT  , "
		    + Analytics.COLUMN_NAME_SESSION_ID+" TEXT  ,"
		    +Analytics.COLUMN_NAME_TYPE+" TEXT , "
		    + Analytics.COLUMN_NAME_CONTENT+ " TEXT NOT NULL ,"
		    +Analytics.COLUMN_NAME_TIME+" TEXT NOT NULL ,"
		    +Analytics.COLUMN_NAME_POST_STATUS+" TEXT NOT NULL,"
		    +Analytics.COLUMN_NAME_URL+" TEXT NOT NULL)";
	
	/**
	 * The defaults fill the new column on existing rows, so those rows pass the NOT NULL
	 * constraint of the recreated table when they are copied.
	 */
	public static final String SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_TWO_TIME =
			"ALTER TABLE "+Analytics.TABLE_NAME+" ADD COLUMN "
					+ Analytics.COLUMN_NAME_TIME+" TEXT DEFAULT '-1' ";
	public static final String SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_THREE_POSTSTATUS =
			"ALTER TABLE "+Analytics.TABLE_NAME+" ADD COLUMN "
					+ Analytics.COLUMN_NAME_POST_STATUS+" TEXT DEFAULT '0' ";
	public static final String SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_FOUR_URL =
			"ALTER TABLE "+Analytics.TABLE_NAME+" ADD COLUMN "
					+ Analytics.COLUMN_NAME_URL+" TEXT DEFAULT '0' ";
	
	public static final String SQL_ALTER_ANALYTICS_ENTRIES = 
			"ALTER TABLE "+Analytics.TABLE_NAME+" RENAME TO "+Analytics.TABLE_NAME_TMP;
	
	public static final String SQL_INSERT_ANALYTICS_ENTRIES = 
			"INSERT INTO "+Analytics.TABLE_NAME+" SELECT * FROM "+Analytics.TABLE_NAME_TMP;
	
    public static final String SQL_DELETE_ANALYTICS_ENTRIES = 
    		"DROP TABLE IF EXISTS " + Analytics.TABLE_NAME;
    
    public static final String SQL_DELETE_ANALYTICS_ENTRIES_TMP = 
    		"DROP TABLE IF EXISTS " + Analytics.TABLE_NAME_TMP;
		
	/**
	 * Last handle returned by getDatabase, kept for close.
	 */
	private SQLiteDatabase mDb = null;
	
	/**
	 * Kept so onUpgrade can build a second helper for UpgradeManager.
	 */
	private Context mContext = null;
	
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }
    
	/**
	 * This runs only for a file with no stored version, so the table is created straight at its
	 * version-4 schema and no migration step runs; errors are logged and swallowed.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			if(db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.execSQL(db, SQL_CREATE_ANALYTICS_ENTRIES_V_FOUR);
			}else {
				db.execSQL(SQL_CREATE_ANALYTICS_ENTRIES_V_FOUR);
			}
		} catch (Throwable e) {
			Logger.e(TAG, "create db error");
		}
	}

	
	/**
	 * Rethrowing makes the open fail, so the framework's upgrade transaction is rolled back and
	 * the stored version stays as it was for the next attempt.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			UpgradeManager um = new UpgradeManager(new DBHelper(mContext), db,oldVersion,newVersion);
			um.upgrade();
		} catch (Throwable e) {
			Logger.e(TAG, "upgrade db error ");
			e.printStackTrace();
			throw new RuntimeException(e);
		} 
	}
	
	/**
	 * Prefers a writable handle and falls back to a readable one when the writable call returns
	 * null or throws; a failure in the fallback reaches the caller.
	 */
	public SQLiteDatabase getDatabase(){
		try {
			mDb = getWritableDatabase();
			if(mDb == null)
				mDb = getReadableDatabase();
		} catch (Throwable e) {
			mDb = getReadableDatabase();
		}
		
		return mDb;
	}
	
	/**
	 * Closes only the handle last returned by getDatabase, and only while it is open.
	 */
	@Override
	public void close() {
		if(mDb != null && mDb.isOpen())
			mDb.close();
	}

}
