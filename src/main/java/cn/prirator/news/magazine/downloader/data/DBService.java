/*
 * Creates, upgrades and hands out the SQLite database that stores offline magazine rows and their
 * sections, using the names from IMagazineDataBase.ImagazineTable. On a fresh database onCreate
 * builds both tables through createTable. When the stored schema version is below
 * DATABASE_VERSION, onUpgrade drops and rebuilds both tables, and only when coming from version 1
 * it copies rows out of the old magazine table. Statements go through
 * SQLiteInstrumentation.execSQL whenever the handle is a SQLiteDatabase, and through plain execSQL
 * otherwise. getDatabase caches the handle it opens in the db field, and close releases that
 * cached handle, so close affects only a handle obtained through getDatabase.
 */
package cn.prirator.news.magazine.downloader.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

public class DBService extends SQLiteOpenHelper {
    /**
     * Handle last opened by getDatabase; it stays null until getDatabase runs, and close looks
     * only at this one.
     */
    private SQLiteDatabase db = null;

    /**
     * Raising this makes the helper call onUpgrade with the version stored in the file, so a
     * version-1 database opened here runs onUpgrade(db, 1, 4).
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "magazine.db";

    public DBService(Context context, String name, SQLiteDatabase.CursorFactory factory,
                     int version) {
        super(context, name, factory, version);
    }

    public DBService(Context context) {
        // Opens magazine.db at schema version 4 with the default (null) cursor factory.
        this(context, DATABASE_NAME, DATABASE_VERSION);
    }

    public DBService(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * Runs only when the database has no schema yet, so both tables start empty.
     */
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 数据库升级后，为了使用新的表结构存储数据，我们删除旧的数据
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists " + IMagazineDataBase.ImagazineTable.MAGAZINE_TABLE_NEW_ONE);
        } else {
            db.execSQL("drop table if exists " + IMagazineDataBase.ImagazineTable.MAGAZINE_TABLE_NEW_ONE);
        }
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists " + IMagazineDataBase.ImagazineTable.SECTION_TATBLE);
        } else {
            db.execSQL("drop table if exists " + IMagazineDataBase.ImagazineTable.SECTION_TATBLE);
        }
        // Must follow the two drops above, because createTable uses CREATE TABLE without IF NOT
        // EXISTS and throws if a table of that name exists. For any oldVersion other than 1
        // nothing is copied afterwards, so both tables come back empty.
        createTable(db);
        //如果是新版本升级后，我们需要保存原来的表的内容，这里注意字段是否要一一对应
        String update_magazine_table_one = null;
        String drop_table = null;
        // Copies each row of the old table into the rebuilt one, with the same columns in the same
        // order on both sides. shareTitle is NOT NULL in the new table, so it gets an empty
        // string. Columns not listed, such as h5_address, isH5, param and priority, take their
        // declared defaults or NULL.
        if (oldVersion == 1) {
//          确认升级版本的列
            update_magazine_table_one = "INSERT INTO "+IMagazineDataBase.ImagazineTable.MAGAZINE_TABLE_NEW_ONE+" ("
                    + IMagazineDataBase.ImagazineTable.MAGAZINE_ID + ", " + IMagazineDataBase.ImagazineTable.TITLE + ", "
                    + IMagazineDataBase.ImagazineTable.DESCRIPTION + "," + IMagazineDataBase.ImagazineTable.RELEASEDATE + ","
                    + IMagazineDataBase.ImagazineTable.MAGAZINETYPE + "," + IMagazineDataBase.ImagazineTable.DEVICETYPE + ","
                    + IMagazineDataBase.ImagazineTable.JOURNAL + "," + IMagazineDataBase.ImagazineTable.SIZE + ","
                    + IMagazineDataBase.ImagazineTable.IDFSIZE + "," + IMagazineDataBase.ImagazineTable.COVER + ","
                    + IMagazineDataBase.ImagazineTable.BESTVERSION + "," + IMagazineDataBase.ImagazineTable.MAGAZINESTATE + ","
                    + IMagazineDataBase.ImagazineTable.TOTALBYTES + "," + IMagazineDataBase.ImagazineTable.DOWNLOADSTATUS + ","
                    + IMagazineDataBase.ImagazineTable.ISUNCOMPRESS + "," + IMagazineDataBase.ImagazineTable.ISDELETED + "," + IMagazineDataBase.ImagazineTable.IDFBYTES
                    + "," + IMagazineDataBase.ImagazineTable.BYTES + "," + IMagazineDataBase.ImagazineTable.SHARETITLE
                    + ")"
                    + " SELECT "
                    + IMagazineDataBase.ImagazineTable.MAGAZINE_ID
                    + ", "
                    + IMagazineDataBase.ImagazineTable.TITLE
                    + ", "
                    + IMagazineDataBase.ImagazineTable.DESCRIPTION
                    + ","
                    + IMagazineDataBase.ImagazineTable.RELEASEDATE
                    + ","
                    + IMagazineDataBase.ImagazineTable.MAGAZINETYPE
                    + ","
                    + IMagazineDataBase.ImagazineTable.DEVICETYPE
                    + ","
                    + IMagazineDataBase.ImagazineTable.JOURNAL
                    + ","
                    + IMagazineDataBase.ImagazineTable.SIZE
                    + ","
                    + IMagazineDataBase.ImagazineTable.IDFSIZE
                    + ","
                    + IMagazineDataBase.ImagazineTable.COVER
                    + ","
                    + IMagazineDataBase.ImagazineTable.BESTVERSION
                    + ","
                    + IMagazineDataBase.ImagazineTable.MAGAZINESTATE
                    + ","
                    + IMagazineDataBase.ImagazineTable.TOTALBYTES
                    + ","
                    + IMagazineDataBase.ImagazineTable.DOWNLOADSTATUS
                    + ","
                    + IMagazineDataBase.ImagazineTable.ISUNCOMPRESS
                    + "," + IMagazineDataBase.ImagazineTable.ISDELETED + "," + IMagazineDataBase.ImagazineTable.IDFBYTES
                    + "," + IMagazineDataBase.ImagazineTable.BYTES + ",''"
                    + " FROM " + IMagazineDataBase.ImagazineTable.MAGAZINE_TABLE;
            // The old table is dropped only after the copy, because the INSERT ... SELECT reads
            // from it.
            drop_table = "drop table if exists  " + IMagazineDataBase.ImagazineTable.MAGAZINE_TABLE;
        }

        // An exception from the copy or the drop is caught and ignored, so onUpgrade still returns
        // with the rebuilt tables. If the copy throws, the drop is skipped, the old table stays
        // and its rows are not carried over.
        try {
            if (oldVersion == 1) {
                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) db, update_magazine_table_one);
                } else {
                    db.execSQL(update_magazine_table_one);
                }

                if (db instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) db, drop_table);
                } else {
                    db.execSQL(drop_table);
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * magazine_id is the TEXT primary key, so the magazine table holds at most one row per id.
     * totalBytes defaults to -1, while the other counters default to 0.
     */
    private void createTable(SQLiteDatabase db) {
        String create_magazine_table_one = "CREATE TABLE " + IMagazineDataBase.ImagazineTable.MAGAZINE_TABLE_NEW_ONE + "("
                + IMagazineDataBase.ImagazineTable.MAGAZINE_ID + " TEXT PRIMARY KEY , " + IMagazineDataBase.ImagazineTable.H5_ADDRESS + " TEXT,"
                + IMagazineDataBase.ImagazineTable.IDF_ADDRESS + " TEXT," + IMagazineDataBase.ImagazineTable.TITLE + " TEXT NOT NULL , "
                + IMagazineDataBase.ImagazineTable.DESCRIPTION + " TEXT ," + IMagazineDataBase.ImagazineTable.RELEASEDATE + " TEXT , "
                + IMagazineDataBase.ImagazineTable.MAGAZINETYPE + " TEXT NOT NULL," + IMagazineDataBase.ImagazineTable.DEVICETYPE
                + " TEXT ," + IMagazineDataBase.ImagazineTable.JOURNAL + " TEXT ," + IMagazineDataBase.ImagazineTable.SIZE
                + " TEXT ," + IMagazineDataBase.ImagazineTable.IDFSIZE + " TEXT , " + IMagazineDataBase.ImagazineTable.COVER
                + " TEXT ," + IMagazineDataBase.ImagazineTable.SHARETITLE + " TEXT NOT NULL , " + IMagazineDataBase.ImagazineTable.BESTVERSION
                + " TEXT ,"
                + IMagazineDataBase.ImagazineTable.ISH5 + " INTEGER DEFAULT 0  ," + IMagazineDataBase.ImagazineTable.MAGAZINESTATE
                + " INTEGER DEFAULT 0 ," + IMagazineDataBase.ImagazineTable.TOTALBYTES + " INTEGER DEFAULT -1 ," + IMagazineDataBase.ImagazineTable.DOWNLOADSTATUS
                + " INTEGER DEFAULT 0 ," + IMagazineDataBase.ImagazineTable.ISUNCOMPRESS + " INTEGER DEFAULT 0 ," + IMagazineDataBase.ImagazineTable.ISDELETED
                + " INTEGER DEFAULT 0 ," + IMagazineDataBase.ImagazineTable.IDFBYTES + " INTEGER DEFAULT 0 ,"
                + IMagazineDataBase.ImagazineTable.BYTES + " INTEGER DEFAULT 0 ,"+ IMagazineDataBase.ImagazineTable.ISNEEDUPDATE  + " INTEGER DEFAULT 0, "+
                IMagazineDataBase.ImagazineTable.PARAM + " TEXT,"+ IMagazineDataBase.ImagazineTable.PRIORITY + " INTEGER DEFAULT 0," +
                IMagazineDataBase.ImagazineTable.TOTALSIZE + " INTEGER DEFAULT 0,"+IMagazineDataBase.ImagazineTable.CREATETIME + " BIGINT DEFAULT 0,"+
                IMagazineDataBase.ImagazineTable.REDIRECTURL+" TEXT,"+IMagazineDataBase.ImagazineTable.FILENAME+" TEXT,"+
                IMagazineDataBase.ImagazineTable.FILEPATH+" TEXT);";

        // Each section has its own autoincrement _id and refers to a magazine only through the
        // magazine_id text column. There is no foreign key and no uniqueness on magazine_id plus
        // section_Id. sectionRealBytes defaults to -1.
        String create_section_table = "create table " + IMagazineDataBase.ImagazineTable.SECTION_TATBLE + "(_id integer primary key autoincrement ,"
                + IMagazineDataBase.ImagazineTable.MAGAZINE_ID + " text ," + IMagazineDataBase.ImagazineTable.DEVICETYPE + " text ,"+
                IMagazineDataBase.ImagazineTable.SECTIONID + " integer default 0," +IMagazineDataBase.ImagazineTable.SECTIONTITLE + " text ,"
                + IMagazineDataBase.ImagazineTable.SECTIONTHUMB +  " text ," +IMagazineDataBase.ImagazineTable.SECTIONURL
                + " text ," + IMagazineDataBase.ImagazineTable.SECTIONADDRESS + " text ," + IMagazineDataBase.ImagazineTable.SECTIONBYTES
                + " integer default 0," + IMagazineDataBase.ImagazineTable.SECTIONSIZE + " integer default 0,"+IMagazineDataBase.ImagazineTable.SECTIONDOWNSTATE+
                " integer default 0,"+IMagazineDataBase.ImagazineTable.DOWNLOADBYTE+" integer default 0 ,"+
                IMagazineDataBase.ImagazineTable.SECTIONREALBYTES+" integer default -1," + IMagazineDataBase.ImagazineTable.SHAREIMGURL+" text);";
        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, create_magazine_table_one);
        } else {
            db.execSQL(create_magazine_table_one);
        }

        if (db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, create_section_table);
        } else {
            db.execSQL(create_section_table);
        }

    }

    /**
     * Prefers a writable handle; if getWritableDatabase returns null or throws, it falls back to
     * getReadableDatabase, whose own failure reaches the caller. The result is also kept in db for
     * close.
     */
    public SQLiteDatabase getDatabase() {
        try {
            db = getWritableDatabase();
            if(db == null){
                db = getReadableDatabase();
            }
        } catch (Exception e) {
            db = getReadableDatabase();
        }
        return db;
    }


    @Override
    public void close() {
        // Does nothing when getDatabase was never called or the cached handle is already closed,
        // so repeated calls are harmless.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
