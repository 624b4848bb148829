/*
 * Stores downloaded magazines and their chapters in a local SQLite database and reads them back as
 * model objects. A magazine row in t_magazine_new_one carries both the magazine's metadata and its
 * download-task state, while each chapter is a t_section row keyed by the same magazine_id. Writes
 * pass through addMagazine or updateTaskData, and reads rebuild a Magazine from a row and then
 * attach its chapters through findMagazineChapterByMagId. Each public method takes its own handle
 * from DBService and closes it when done, and every SQL call on a non-null handle goes through
 * SQLiteInstrumentation with the same statement and arguments.
 */
package cn.prirator.news.magazine.downloader.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.MagazineChapter;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图刊数据库操作接口.
 */
public class MagazineDAO {

    private final String TAG = "MagazineDAOImpl";
    /**
     * Source of the database handles: each public method asks it for a fresh readable or writable
     * handle rather than keeping one open between calls.
     */
    private DBService mDbService;
    public static MagazineDAO instance;

    public MagazineDAO(DBService mDbService) {
        this.mDbService = mDbService;
    }

    /**
     * Inserts one t_section row per chapter on the handle the caller supplies, so the rows join
     * the caller's transaction and this method does not close the handle. An empty list inserts
     * nothing. With three chapters, the loop runs three inserts, and each one binds magId as its
     * first value.
     */
    public void addMagazineChapter(SQLiteDatabase db, String magId,
            List<MagazineChapter> chapters) {
        // The eleven placeholders bind in the same order as the column list, so getSharePic fills
        // shareImgUrl and getSectionSize fills sectionSize; reordering one side without the other
        // stores values in the wrong columns.
        String sql = "insert into t_section ( magazine_id , section_Id ," +
                "deviceType , sectionAddress , sectionBytes , sectionRealBytes," +
                "sectionSize , sectionThumb , sectionTitle , sectionUrl ," +
                " shareImgUrl ) values ( ?,?,?,?,?,?,?,?,?,?,?)";
        Object[] args = null;
        for (int i = 0; i < chapters.size(); i++) {
            MagazineChapter chapter = chapters.get(i);
            // A new argument array is built for each chapter because execSQL binds the values at
            // the moment of the call.
            args = new Object[] {
                    magId, chapter.getSectionId(), chapter.getDeviceType(),
                    chapter.getSectionAddress(),
                    chapter.getSectionBytes(),
                    chapter.getSectionRealBytes(),
                    chapter.getSectionSize(),
                    chapter.getSectionThumb(),
                    chapter.getSectionTitle(),
                    chapter.getSectionUrl(),
                    chapter.getSharePic()
            };
            // A non-null SQLiteDatabase always passes the instanceof test, so chapter inserts take
            // the SQLiteInstrumentation branch.
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, args);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql, args);
            }
        }
    }

    /**
     * Inserts the magazine row and all of its chapters in one transaction, so either both are
     * committed or neither is. Any exception is swallowed and the method returns without a report,
     * but finally still closes the handle. Because the method is synchronized, it cannot
     * interleave with the other synchronized writers on the same DAO.
     */
    public synchronized void addMagazine(DownloadTaskData data) {
        // There are 23 columns and 23 placeholders; the task fields status, params, priority,
        // totalSize, fileName and filePath follow the sixteen magazine fields, and createTime
        // comes last.
        String sql = "INSERT into t_magazine_new_one ( magazine_id , h5_address" +
                ",bytes,cover , description,deviceType , idf_address,idfbytes " +
                " , idfsize , isH5,journal , magazineType , releaseDate , " +
                "shareTitle , size , title , downLoadStatus , param , priority," +
                "totalSize,fileName,filePath,createTime" +
                ") values ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        SQLiteDatabase db = null;
        try {
            db = mDbService.getWritableDatabase();
            Magazine mag = data.magazine;
            Object[] args = new Object[] {

                    mag.getMagId(), mag.getAddress(), mag.getBytes(),
                    mag.getCover(), mag.getDescription(), mag.getDeviceType(),
                    mag.getIdfAddress(), mag.getIdfBytes(), mag.getIdfSize(),
                    mag.getIsH5(), mag.getJournal(), mag.getMagType(),
                    mag.getReleaseDate(), mag.getShareTitle(), mag.getSize(),
                    mag.getTitle(),
                    data.status, data.params, data.priority, data.totalSize,
                    data.fileName, data.filePath,
                    System.currentTimeMillis()
            };
            // The transaction starts only after the argument array is built, so a failure in a
            // getter leaves no transaction open.
            db.beginTransaction();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, args);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql, args);
            }
            // The chapters are inserted on the same handle inside the open transaction, which is
            // why addMagazineChapter takes the handle as a parameter instead of opening its own.
            addMagazineChapter(db, mag.getMagId(), mag.getChapters());
            // Marking the transaction successful before endTransaction is what commits it; if an
            // exception reaches endTransaction before this line, the inserts are not committed.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            return;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Deletes every t_section row for the magazine. This helper does not close its handle and
     * reports nothing: it returns silently on any exception.
     */
    private synchronized void deleteMagazineChapters(String magazine_id) {
        String sql = "delete from t_section where magazine_id= ? ";
        SQLiteDatabase mDB = mDbService.getWritableDatabase();
        try {
            Object[] args = new Object[] {
                    magazine_id
            };
            if (!(mDB instanceof SQLiteDatabase)) {
                mDB.execSQL(sql, args);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) mDB, sql, args);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Removes a magazine's chapters first and then its own row, inside a transaction begun on this
     * method's handle. Failures are swallowed, and the handle is closed in finally.
     */
    public synchronized void deleteMagazine(String magazine_id) {
        String sql = "DELETE FROM t_magazine_new_one WHERE magazine_id = ? ";
        SQLiteDatabase mDB = mDbService.getWritableDatabase();
        try {
            mDB.beginTransaction();
            // The chapter rows go first, so that no t_section rows are left pointing at a
            // magazine_id whose t_magazine_new_one row has been removed.
            deleteMagazineChapters(magazine_id);

            Object[] args = new Object[] {
                    magazine_id
            };
            if (!(mDB instanceof SQLiteDatabase)) {
                mDB.execSQL(sql, args);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) mDB, sql, args);
            }
            mDB.setTransactionSuccessful();
            mDB.endTransaction();
        } catch (Exception e) {
            return;
        } finally {
            if (mDB != null) {
                mDB.close();
            }
        }
    }

    /**
     * Returns every chapter row for the magazine, in the order the query yields them. An unknown
     * id gives an empty list, never null. On an exception the method returns whatever was
     * collected up to that point.
     */
    public List<MagazineChapter> findMagazineChapterByMagId(String magazine_id) {
        String sql = "select * from t_section where magazine_id = ? ";
        Cursor cursor = null;
        List<MagazineChapter> chapters = new ArrayList<MagazineChapter>();
        SQLiteDatabase db = mDbService.getReadableDatabase();
        try {
            String[] args = new String[] {
                    magazine_id
            };
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, args);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, args);
            }
            // The loop converts each row with getMagazineChapterFromCursor, whose parseInt on
            // deviceType throws for a null or non-numeric value; the catch then ends the scan
            // early with a partial list.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MagazineChapter cdi = getMagazineChapterFromCursor(cursor);
                    chapters.add(cdi);
                }
            }
        } catch (Exception e) {
            return chapters;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return chapters;
    }

    /**
     * Builds a map from magazine_id to redirectUrl across all magazine rows. The HashMap keeps no
     * order, so the ORDER BY clause has no effect on the result. A duplicate magazine_id would
     * keep the value from the last row read.
     */
    public Map<String, String> findMagazineRedirectUrl() {
        String sql = "SELECT * FROM t_magazine_new_one ORDER BY releaseDate DESC ";
        Cursor cursor = null;
        Map<String, String> urls = new HashMap<String, String>();
        SQLiteDatabase db = mDbService.getReadableDatabase();
        try {
            // An empty argument array matches the query, which has no placeholders.
            String[] args = new String[] {};
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, args);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, args);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    urls.put(cursor.getString(cursor.getColumnIndex("magazine_id")),
                            cursor.getString(cursor.getColumnIndex("redirectUrl")));
                }
            }
        } catch (Exception e) {
            return urls;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return urls;
    }

    /**
     * Rebuilds the full download task for one magazine: the Magazine from the row, the task
     * columns, the download URL and the chapters. Returns null when no row matches or when an
     * exception occurs before the object is created. The params field is not read back here.
     */
    public DownloadTaskData findDownloadTaskById(String magId) {
        String sql = "SELECT * FROM  t_magazine_new_one WHERE magazine_id = ? ";
        Cursor cursor = null;
        DownloadTaskData data = null;
        SQLiteDatabase db = null;
        try {
            db = mDbService.getReadableDatabase();
            String[] args = new String[] {
                    magId
            };
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, args);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, args);
            }

            // moveToFirst returns false for an empty result, so an unknown id leaves data as null.
            // Only the first matching row is used.
            if (cursor != null && cursor.moveToFirst()) {
                data = new DownloadTaskData();
                Magazine magazine = getMagazineFromCursor(cursor);
                data.magazine = magazine;
                data.status = cursor.getInt(cursor.getColumnIndex("downLoadStatus"));
                data.totalSize = cursor.getInt(cursor.getColumnIndex("totalSize"));
                data.priority = cursor.getInt(cursor.getColumnIndex("priority"));
                data.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                data.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                data.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                // The URL depends on the isH5 flag: when isH5 is 1 it is h5_address, and any other
                // value, such as 0, gives idf_address.
                if (magazine.getIsH5() == 1) {
                    data.url = cursor.getString(cursor.getColumnIndex("h5_address"));
                } else {
                    data.url = cursor.getString(cursor.getColumnIndex("idf_address"));
                }
                // The chapters are loaded through a separate query, which opens its own handle
                // while this cursor is still open.
                magazine.setChapters(findMagazineChapterByMagId(magId));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return data;

    }

    /**
     * Loads every magazine row, newest releaseDate first, as DownloadTaskData with its chapters
     * attached. The result is null when no cursor was obtained or the query failed first, and an
     * empty list when the table has no rows. Each row costs one extra chapter query, so N
     * magazines mean N+1 queries.
     */
    public List<DownloadTaskData> findAllTaskData() {
        String sql = "SELECT * FROM t_magazine_new_one ORDER BY releaseDate DESC ";
        Cursor cursor = null;
        List<DownloadTaskData> datas = null;
        SQLiteDatabase db = mDbService.getReadableDatabase();
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
            }
            if (cursor != null) {
                // The list is created only once a cursor exists; this is where null (no cursor)
                // and empty (no rows) start to differ for callers.
                datas = new ArrayList<DownloadTaskData>();
                while (cursor.moveToNext()) {
                    DownloadTaskData data = new DownloadTaskData();
                    Magazine magazine = getMagazineFromCursor(cursor);
                    magazine.setChapters(findMagazineChapterByMagId(magazine.getMagId()));
                    data.status = cursor.getInt(cursor.getColumnIndex("downLoadStatus"));
                    data.totalSize = cursor.getInt(cursor.getColumnIndex("totalSize"));
                    data.priority = cursor.getInt(cursor.getColumnIndex("priority"));
                    data.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                    data.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                    data.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                    // The URL is chosen by the same rule as in findDownloadTaskById: h5_address
                    // when isH5 is 1, idf_address otherwise.
                    if (magazine.getIsH5() == 1) {
                        data.url = cursor.getString(cursor.getColumnIndex("h5_address"));
                    } else {
                        data.url = cursor.getString(cursor.getColumnIndex("idf_address"));
                    }

                    data.magazine = magazine;
                    datas.add(data);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return datas;

    }

    /**
     * A null, empty or whitespace-only id returns null at once, without opening the database; for
     * example, "  " trims to length 0 and is rejected.
     */
    public Magazine findMagazine(String magId) {
        if (magId == null || magId.trim().length() <= 0) {
            return null;
        }
        String sql = "SELECT * FROM  t_magazine_new_one WHERE magazine_id = ? ";
        Cursor cursor = null;
        Magazine magazine = null;
        SQLiteDatabase db = mDbService.getReadableDatabase();
        try {
            String[] args = new String[] {
                    magId
            };
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, args);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, args);
            }
            // A Magazine is built only when a row exists; otherwise null is returned, which is
            // also the result when an exception is caught.
            if (cursor != null && cursor.moveToFirst()) {
                magazine = getMagazineFromCursor(cursor);
                magazine.setChapters(findMagazineChapterByMagId(magId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return magazine;

    }

    /**
     * Returns all magazines, newest releaseDate first, each with its chapters attached. The null
     * and empty-list outcomes follow the same rules as findAllTaskData, and each row adds one
     * chapter query.
     */
    public List<Magazine> findAllMagazine() {
        String sql = "SELECT * FROM t_magazine_new_one ORDER BY releaseDate DESC ";
        Cursor cursor = null;
        List<Magazine> magazines = null;
        SQLiteDatabase db = mDbService.getReadableDatabase();
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
            }
            if (cursor != null) {
                magazines = new ArrayList<Magazine>();
                while (cursor.moveToNext()) {
                    Magazine magazine = getMagazineFromCursor(cursor);
                    magazine.setChapters(findMagazineChapterByMagId(magazine.getMagId()));
                    magazines.add(magazine);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return magazines;

    }

    /**
     * Acts as an upsert: a magazine with no stored row is inserted in full through addMagazine,
     * chapters included. An existing row has only param, totalSize, downLoadStatus and priority
     * rewritten, and the other columns keep their stored values. Because Java monitors are
     * reentrant, calling the synchronized addMagazine from here does not block.
     */
    public synchronized void updateTaskData(DownloadTaskData info) {
        // This lookup opens and closes its own handle before the update handle is taken, so the
        // two handles never overlap.
        DownloadTaskData info2 = findDownloadTaskById(info.magazine.getMagId());
        if (info2 == null) {
            addMagazine(info);
        } else {
            SQLiteDatabase db = null;
            try {
                db = mDbService.getWritableDatabase();
                ContentValues values = new ContentValues();
                // The params are stored as the string returned by tranToString; a null info.params
                // throws here, and the catch swallows the exception.
                values.put("param", info.params.tranToString());
                values.put("totalSize", info.totalSize);
                values.put("downLoadStatus", info.status);
                values.put("priority", info.priority);
                String sql = "magazine_id=?";
                String[] argss = new String[] {
                        info.magazine.getMagId()
                };

                if (!(db instanceof SQLiteDatabase)) {
                    db.update("t_magazine_new_one", values, sql, argss);
                } else {
                    SQLiteInstrumentation.update((SQLiteDatabase) db, "t_magazine_new_one",
                            values, sql, argss);
                }
            } catch (Exception e) {
                return;
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    /**
     * Sets the isNeedUpdate flag of one magazine row. There is no catch, so an SQL failure reaches
     * the caller once finally has closed the handle. The method is not synchronized, unlike the
     * other writers.
     */
    public void updateMagazineNeedUpdate(Magazine magazine, int isNeedUpdate) {
        String sql = "UPDATE t_magazine_new_one SET isNeedUpdate = ?  WHERE magazine_id = ? ";
        SQLiteDatabase db = mDbService.getWritableDatabase();
        try {
            Object[] args = new Object[] {
                    isNeedUpdate, magazine.getMagId()
            };
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, args);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql, args);
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Writes only totalBytes for the magazine; getMagazineFromCursor reads this column back with
     * getLong.
     */
    public synchronized void updateMagazineBasicInfo(Magazine magazine) {
        String sql = "UPDATE t_magazine_new_one SET totalBytes =?  WHERE magazine_id = ? ";
        SQLiteDatabase db = mDbService.getWritableDatabase();
        try {
            Object[] args = new Object[] {
                    magazine.getTotalBytes(), magazine.getMagId()
            };
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, args);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql, args);
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns the stored releaseDate as a long, or 0 when anything fails. A missing row counts as
     * a failure: moveToFirst is false, so the getLong that follows throws, and the catch returns
     * the initial 0.
     */
    public long findMagazineRelaseDate(Magazine magazine) {
        String sql = "select releaseDate from t_magazine_new_one where magazine_id = ?";
        SQLiteDatabase db = mDbService.getReadableDatabase();
        long date = 0;
        Cursor cursor = null;
        try {
            String[] args = new String[] {
                    magazine.getMagId()
            };
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, args);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, args);
            }
            cursor.moveToFirst();
            date = cursor.getLong(cursor.getColumnIndex("releaseDate"));
        } catch (Exception e) {

            return date;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return date;
    }

    /**
     * Maps the current cursor row to a Magazine, so the query must select every column named here,
     * as SELECT * does. Several of these columns, such as redirectUrl, isUncompress and
     * totalBytes, are filled by the update methods rather than by the insert in addMagazine. The
     * integer parsing of magazineType and deviceType throws on a null or non-numeric value.
     */
    private Magazine getMagazineFromCursor(Cursor cursor) {
        Magazine magazine = new Magazine();
        magazine.setMagId(cursor.getString(cursor.getColumnIndex("magazine_id")));
        magazine.setAddress(cursor.getString(cursor.getColumnIndex("h5_address")));
        magazine.setIdfAddress(cursor.getString(cursor.getColumnIndex("idf_address")));
        magazine.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        magazine.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        magazine.setReleaseDate(cursor.getString(cursor.getColumnIndex("releaseDate")));
        magazine.setMagType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("magazineType"))));
        magazine.setDeviceType(Integer.parseInt(cursor.getString(cursor
                .getColumnIndex("deviceType"))));
        magazine.setJournal(cursor.getString(cursor.getColumnIndex("journal")));
        magazine.setSize(cursor.getString(cursor.getColumnIndex("size")));
        magazine.setIdfSize(cursor.getString(cursor.getColumnIndex("idfsize")));
        magazine.setCover(cursor.getString(cursor.getColumnIndex("cover")));
        magazine.setShareTitle(cursor.getString(cursor.getColumnIndex("shareTitle")));
        magazine.setBestVersion(cursor.getString(cursor.getColumnIndex("bestVersion")));
        magazine.setIsH5(cursor.getInt(cursor.getColumnIndex("isH5")));
        magazine.setMagazineState(cursor.getInt(cursor.getColumnIndex("magazineState")));
        magazine.setTotalBytes(cursor.getLong(cursor.getColumnIndex("totalBytes")));
        magazine.setDownLoadStatus(cursor.getInt(cursor.getColumnIndex("downLoadStatus")));
        magazine.setIsUncompress(cursor.getInt(cursor.getColumnIndex("isUncompress")));
        magazine.setIsDeleted(cursor.getInt(cursor.getColumnIndex("isDeleted")));
        magazine.setIdfBytes(cursor.getLong(cursor.getColumnIndex("idfbytes")));
        magazine.setBytes(cursor.getInt(cursor.getColumnIndex("bytes")));
        magazine.setIsNeedUpdate(cursor.getInt(cursor.getColumnIndex("isNeedUpdate")));
        magazine.setRedirectUrl(cursor.getString(cursor.getColumnIndex("redirectUrl")));

        return magazine;

    }

    /**
     * Maps the current t_section row to a MagazineChapter. It reads the same columns that
     * addMagazineChapter writes, except magazine_id, which the caller already knows.
     */
    private MagazineChapter getMagazineChapterFromCursor(Cursor cursor) {
        MagazineChapter chapter = new MagazineChapter();
        chapter.setDeviceType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("deviceType"))));
        chapter.setSectionId(cursor.getInt(cursor.getColumnIndex("section_Id")));
        chapter.setSectionTitle(cursor.getString(cursor.getColumnIndex("sectionTitle")));
        chapter.setSectionThumb(cursor.getString(cursor.getColumnIndex("sectionThumb")));
        chapter.setSectionUrl(cursor.getString(cursor.getColumnIndex("sectionUrl")));
        chapter.setSectionAddress(cursor.getString(cursor.getColumnIndex("sectionAddress")));
        chapter.setSectionBytes(cursor.getLong(cursor.getColumnIndex("sectionBytes")));
        chapter.setSectionSize(cursor.getInt(cursor.getColumnIndex("sectionSize")));
        chapter.setSectionRealBytes(cursor.getInt(cursor.getColumnIndex("sectionRealBytes")));
        chapter.setSharePic(cursor.getString(cursor.getColumnIndex("shareImgUrl")));
        return chapter;
    }

    /**
     * Stores the magazine's isUncompress value and returns true once the statement runs without an
     * SQLException. An update that matches no row still returns true, because execSQL does not
     * report how many rows were affected. Other runtime exceptions reach the caller after the
     * handle is closed.
     */
    public synchronized boolean updateCompressStatus(Magazine magazine) {
        String sql = "UPDATE t_magazine_new_one SET isUncompress = ?  WHERE magazine_id = ? ";
        SQLiteDatabase db = mDbService.getWritableDatabase();
        boolean flag = false;
        try {
            Object[] args = new Object[] {
                    magazine.getIsUncompress(), magazine.getMagId()
            };
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, args);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql, args);
            }
            flag = true;
        } catch (SQLException e) {
            flag = false;
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return flag;
    }

    /**
     * Stores the redirect URL, which findMagazineRedirectUrl and getMagazineFromCursor read back.
     * The success flag follows the same rules as in updateCompressStatus: true also when no row
     * matched, and false only on an SQLException.
     */
    public synchronized boolean updateRedirectUrl(Magazine magazine, String redirectUrl) {
        String sql = "UPDATE t_magazine_new_one SET redirectUrl = ?  WHERE magazine_id = ? ";
        SQLiteDatabase db = mDbService.getWritableDatabase();
        boolean flag = false;
        try {
            Object[] args = new Object[] {
                    redirectUrl, magazine.getMagId()
            };
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, args);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql, args);
            }
            flag = true;
        } catch (SQLException e) {
            flag = false;
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return flag;
    }

    /**
     * Counts all rows in t_magazine_new_one, with no condition, through the RESULT alias. COUNT(*)
     * yields exactly one row, so the loop assigns once. On an exception the method returns 0.
     */
    public int countIsNotInit() {
        String sql = "SELECT COUNT(*) AS RESULT FROM t_magazine_new_one";
        Cursor cursor = null;
        int result = 0;
        SQLiteDatabase db = mDbService.getWritableDatabase();
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result = cursor.getInt(cursor.getColumnIndex("RESULT"));
                }
            }
        } catch (Exception e) {
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

}
