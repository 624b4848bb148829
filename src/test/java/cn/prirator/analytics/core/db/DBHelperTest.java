/*
 * Checks that DBHelper upgrades a version-1 database file. The test writes that file itself, using
 * DBHelper.SQL_CREATE_ANALYTICS_ENTRIES and one events row, and sets its version to 1. It then
 * opens the file through a new DBHelper and expects version 4, with the row kept and the newer
 * columns filled with default values.
 */
package cn.prirator.analytics.core.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import cn.prirator.analytics.AnalyticsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /** 第1版的库（没有time、post_status、url列）打开时升级到第4版，原有记录保留并成为未上传 */
    @Test
    public void aVersionOneDatabaseIsUpgradedToTheVersionFourTable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 启动时统计已建了新库：等它写完，换成第1版的库
        AnalyticsTestSupport.drainAnalyticsThread();
        // Removes the file created at app start, so the old schema can be written in its place.
        app.deleteDatabase("yoho_analytics.db");
        File path = app.getDatabasePath("yoho_analytics.db");
        // openOrCreateDatabase needs the databases directory to exist already.
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL(DBHelper.SQL_CREATE_ANALYTICS_ENTRIES);
        old.execSQL("INSERT INTO analytics (udid, app_key, session_id, type, content)"
                + " VALUES ('u1', 'ak', 's1', 'events', '{\"op\":\"A\"}')");
        // Sets SQLite's user_version, which SQLiteOpenHelper compares with its own version to
        // decide whether to upgrade.
        old.setVersion(1);
        old.close();

        DBHelper helper = new DBHelper(app);
        SQLiteDatabase db = helper.getDatabase();
        assertEquals(4, db.getVersion());
        Cursor c = db.query("analytics", new String[]{"udid", "session_id", "type", "content", "time", "post_status", "url"},
                null, null, null, null, null);
        try {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("u1", c.getString(0));
            assertEquals("s1", c.getString(1));
            assertEquals("events", c.getString(2));
            assertEquals("{\"op\":\"A\"}", c.getString(3));
            // The added columns must hold their defaults: time "-1", post_status "0" (not
            // uploaded) and url "0".
            assertEquals("-1", c.getString(4));
            assertEquals("0", c.getString(5));
            assertEquals("0", c.getString(6));
        } finally {
            c.close();
            helper.close();
        }
    }
}
