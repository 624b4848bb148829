package cn.prirator.analytics.core.db;

import android.database.sqlite.SQLiteDatabase;

import cn.prirator.analytics.utils.Logger;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * Migrates the analytics table one version step at a time, from mOldVersion up to mNewVersion, on
 * the connection being upgraded.
 */
public class UpgradeManager {

	private static final String TAG = "UpgradeManager";
	
	private DBHelper mDBHelper;
	
	private SQLiteDatabase mDB;
	
	private int mOldVersion;
	
	private int mNewVersion;
	
	
	public UpgradeManager(DBHelper db,SQLiteDatabase database,int oldVersion,int newVersion){
		mDBHelper = db;
		mDB = database;
		mOldVersion = oldVersion;
		mNewVersion = newVersion;
	}
	
	public void upgrade(){
		try {
			
			// Steps run in ascending order because each one copies the table built by the step
			// before it. For example, going from 1 to 4 runs cases 2, 3 and 4 once each. The
			// mOldVersion checks skip the step for the starting version itself.
			for(int i=mOldVersion;i<=mNewVersion;i++){
				switch (i) {
				case 2:
					
					if(mOldVersion<2){
						//add column
						upgradeToV2();					
					}
					break;
				case 3:
					if(mOldVersion<3){
						upgradeToV3();					
					}
					break;
				case 4:
					if(mOldVersion<4){
						upgradeToV4();
					}
					break;
				// Versions with no case, such as 1 or anything above 4, change nothing.
				default:
					break;
				}
			}
			
		} catch (Throwable e) {
			// A failure propagates out of onUpgrade. Undoing steps that already ran depends on the
			// transaction that SQLiteOpenHelper wraps around onUpgrade.
			throw new RuntimeException(e);
		} 
	}
	
	
	/**
	 * Order matters here. The column is added before the rename, so the renamed table already has
	 * time when SELECT * copies it into the V2 table.
	 */
	private void upgradeToV2(){
		Logger.d(TAG, "upgrade db version to V2");
		if(mDB instanceof SQLiteDatabase) {
			//add column
			SQLiteInstrumentation.execSQL(mDB, DBHelper.SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_TWO_TIME);
			//rename table name
			SQLiteInstrumentation.execSQL(mDB, DBHelper.SQL_ALTER_ANALYTICS_ENTRIES);
			//create new table
			SQLiteInstrumentation.execSQL(mDB, DBHelper.SQL_CREATE_ANALYTICS_ENTRIES_V_TWO);
			//copy values to new table
			SQLiteInstrumentation.execSQL(mDB, DBHelper.SQL_INSERT_ANALYTICS_ENTRIES);
			//delete old table
			SQLiteInstrumentation.execSQL(mDB, DBHelper.SQL_DELETE_ANALYTICS_ENTRIES_TMP);
		}else {
			//add column
			mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_TWO_TIME);
			//rename table name
			mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES);
			//create new table
			mDB.execSQL(DBHelper.SQL_CREATE_ANALYTICS_ENTRIES_V_TWO);
			//copy values to new table
			mDB.execSQL(DBHelper.SQL_INSERT_ANALYTICS_ENTRIES);
			//delete old table
			mDB.execSQL(DBHelper.SQL_DELETE_ANALYTICS_ENTRIES_TMP);
		}
	}
	
	/**
	 * Same rename-and-copy sequence as V2. Existing rows get post_status '0' from the ALTER
	 * default, so they satisfy the NOT NULL column in the V3 table.
	 */
	private void upgradeToV3(){
		Logger.d(TAG, "upgrade db version to V3");
		if(mDB instanceof SQLiteDatabase) {
			//add column
			SQLiteInstrumentation.execSQL(mDB, DBHelper.SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_THREE_POSTSTATUS);
			//rename table name
			SQLiteInstrumentation.execSQL(mDB, DBHelper.SQL_ALTER_ANALYTICS_ENTRIES);
			//create new table
			SQLiteInstrumentation.execSQL(mDB, DBHelper.SQL_CREATE_ANALYTICS_ENTRIES_V_THREE);
			//copy values to new table
			SQLiteInstrumentation.execSQL(mDB, DBHelper.SQL_INSERT_ANALYTICS_ENTRIES);
			//delete old table
			SQLiteInstrumentation.execSQL(mDB, DBHelper.SQL_DELETE_ANALYTICS_ENTRIES_TMP);
		}else {
			//add column
			mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_THREE_POSTSTATUS);
			//rename table name
			mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES);
			//create new table
			mDB.execSQL(DBHelper.SQL_CREATE_ANALYTICS_ENTRIES_V_THREE);
			//copy values to new table
			mDB.execSQL(DBHelper.SQL_INSERT_ANALYTICS_ENTRIES);
			//delete old table
			mDB.execSQL(DBHelper.SQL_DELETE_ANALYTICS_ENTRIES_TMP);
		}
		
	}
	
	
	/**
	 * Same sequence again. Existing rows get url '0' before they are copied into the V4 table,
	 * whose url column is NOT NULL.
	 */
	private void upgradeToV4(){
		Logger.d(TAG, "upgrade db version to V4");
		if(mDB instanceof SQLiteDatabase) {
			//add column
			SQLiteInstrumentation.execSQL(mDB, DBHelper.SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_FOUR_URL);
			//rename table name
			SQLiteInstrumentation.execSQL(mDB, DBHelper.SQL_ALTER_ANALYTICS_ENTRIES);
			//create new table
			SQLiteInstrumentation.execSQL(mDB, DBHelper.SQL_CREATE_ANALYTICS_ENTRIES_V_FOUR);
			//copy values to new table
			SQLiteInstrumentation.execSQL(mDB, DBHelper.SQL_INSERT_ANALYTICS_ENTRIES);
			//delete old table
			SQLiteInstrumentation.execSQL(mDB, DBHelper.SQL_DELETE_ANALYTICS_ENTRIES_TMP);
		}else {
			//add column
			mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_FOUR_URL);
			//rename table name
			mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES);
			//create new table
			mDB.execSQL(DBHelper.SQL_CREATE_ANALYTICS_ENTRIES_V_FOUR);
			//copy values to new table
			mDB.execSQL(DBHelper.SQL_INSERT_ANALYTICS_ENTRIES);
			//delete old table
			mDB.execSQL(DBHelper.SQL_DELETE_ANALYTICS_ENTRIES_TMP);
		}
		
	}
}
