/*
 * Exercises the magazine shelves through the UI. Each test seeds a server with SEED, opens a
 * channel by name, then polls views until the expected text or state appears. issue locates an
 * issue's ZineView by its title, waitForShelf waits until all given texts are laid out, and
 * confirmDownload answers the download dialog, twice off WiFi. Download tests watch the partial
 * files under ConfigManager.SOURCE and the server's request log. The last test works on the
 * database directly.
 */
package cn.prirator.news.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.magazine.downloader.data.DBService;
import cn.prirator.news.ui.ChannelPagesTest;
import cn.prirator.news.ui.activity.MagazineStartActivity;
import cn.prirator.news.ui.activity.SlideMenuActivity;
import cn.prirator.news.ui.activity.ZineActivity;
import cn.prirator.news.ui.activity.ZineCategoryActivity;
import cn.prirator.news.ui.activity.ZineNormalWebActivity;
import cn.prirator.news.utils.PublicFunction;
import cn.prirator.news.widget.ZineView;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The magazine channel's shelves: the boys' shelf holds a row of the fashion issues and one of the special issues,
 * whose "more" opens all the issues of the kind; the girls' shelf holds the girls' kinds. An issue downloads when
 * tapped (a tap pauses it and the next goes on) and then opens in its reader; with no network a tap says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MagazineShelfTest {

    /**
     * Both channels share id 903 and differ by app (1 for 男刊, 2 for 女刊). The 3101 entry is
     * reshaped by plain string replace, which only works while mag emits exactly "\"isH5\": 1" and
     * "\"idfbytes\": 0". If that output changes, the replace silently leaves the entry untouched.
     * The no-special-issues test likewise relies on the literal "\"magType\": \"2\"" in this text.
     */
    private static final String SEED = "{\"channels\": ["
            + "{\"id\": \"903\", \"channel_name\": \"男刊\", \"app\": \"1\", \"subChannel\": []},"
            + "{\"id\": \"903\", \"channel_name\": \"女刊\", \"app\": \"2\", \"subChannel\": []}],"
            + " \"magazines\": ["
            + MagazineListTest.mag("1101", "1", "YOHO!BOY 四月号", "201704", 1491000000L)
            + "," + MagazineListTest.mag("1102", "1", "YOHO!BOY 三月号", "201703", 1488326400L)
            + "," + MagazineListTest.mag("1103", "1", "YOHO!BOY 二月号", "201702", 1485900000L)
            + "," + MagazineListTest.mag("1104", "1", "YOHO!BOY 一月号", "201701", 1483300000L)
            + "," + MagazineListTest.mag("2101", "2", "YOHO!BOY 特刊", "201704", 1491000050L)
            // 3101 是 idf 杂志 (示例 idf 3657 字节), 发到 200 字节时断一次
            + "," + MagazineListTest.mag("3101", "3", "YOHO!GIRL 四月号", "201704", 1491000100L).replace("\"isH5\": 1",
                    "\"isH5\": 0, \"breakAt\": 200, \"breakMillis\": 2000").replace("\"idfbytes\": 0", "\"idfbytes\": 3657")
            + "," + MagazineListTest.mag("4101", "4", "YOHO!GIRL 特刊", "201704", 1491000150L) + "]}";

    /**
     * With no kinds it returns at once, since the loop has nothing to miss.
     */
    private static void waitForShelf(final Activity shelf, final String... kinds) throws Exception {
        MagazineApp.waitFor("the shelf", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = shelf.getWindow().getDecorView();
                // Lays the decor view out on every poll, so rows bound since the last poll are
                // there to search.
                MagazineApp.layout(root);
                for (String kind : kinds) {
                    if (MagazineApp.findText(root, kind) == null) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Test
    public void theBoysShelfHoldsTheFashionAndSpecialIssuesAndMoreListsAllOfAKind() throws Exception {
        MagazineApp.server(SEED);
        SlideMenuActivity shelf = ChannelPagesTest.openChannel("男刊");
        waitForShelf(shelf, shelf.getString(R.string.magazine_library_yohoboy_name),
                shelf.getString(R.string.magazine_library_special_name));
        ListView rows = (ListView) shelf.findViewById(R.id.shelf_list);
        // four fashion issues, three to a row, and a row of the special one
        assertEquals(3, rows.getAdapter().getCount());

        MagazineApp.findText(rows, shelf.getString(R.string.magazine_library_more)).performClick();
        final ZineCategoryActivity all = MagazineApp.next(shelf, ZineCategoryActivity.class);
        final ListView issues = (ListView) all.findViewById(R.id.zine_category_list);
        // four fashion issues, three to a row
        MagazineApp.waitFor("all the fashion issues", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four issues at three to a row: 3 + 1, so 2 rows.
                return issues.getAdapter().getCount() == 2;
            }
        });
        // 点一期: 问要不要下载
        issue(all, "YOHO!BOY 一月号 201701").findViewById(R.id.layout_zine).performClick();
        // A tap on an issue that is not downloaded opens a dialog with the download button.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_magazine_download_dialog));
    }

    @Test
    public void theGirlsShelfHoldsTheGirlsKinds() throws Exception {
        MagazineApp.server(SEED);
        SlideMenuActivity shelf = ChannelPagesTest.openChannel("女刊");
        waitForShelf(shelf, shelf.getString(R.string.magazine_library_yohogirl_name),
                shelf.getString(R.string.magazine_library_special_name));
        // Only checks that the shelf list exists once both girls' kinds have appeared.
        assertNotNull(shelf.findViewById(R.id.shelf_list));
    }

    @Test
    public void withoutSpecialIssuesTheShelfStopsLoadingAndShows() throws Exception {
        // Turning magType "2" into "1" makes the special issue a fashion one, so the boys' shelf
        // has no special row. The test only waits for loading to end and the list to show.
        MagazineApp.server(SEED.replace("\"magType\": \"2\"", "\"magType\": \"1\""));
        SlideMenuActivity shelf = ChannelPagesTest.openChannel("男刊");
        final View rows = shelf.findViewById(R.id.shelf_list);
        MagazineApp.waitFor("the shelf", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.isShown();
            }
        });
    }

    /** The issue with this title on the shelf. */
    private static ZineView issue(Activity shelf, String title) throws Exception {
        // Waits first, since the title may not be bound yet when this is called.
        waitForShelf(shelf, title);
        View view = MagazineApp.findText(shelf.getWindow().getDecorView(), title);
        // Climbs from the matched text to its enclosing ZineView. It assumes such an ancestor
        // exists; otherwise the cast or the walk fails.
        while (!(view instanceof ZineView)) {
            view = (View) view.getParent();
        }
        return (ZineView) view;
    }

    private static void waitForText(final TextView view, final String text) throws Exception {
        MagazineApp.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requires the view to be on screen as well as an exact text match.
                return view.isShown() && text.equals(view.getText().toString());
            }
        });
    }

    /** Taps "download", and again where the network is not WiFi. */
    private static void confirmDownload() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_magazine_download_dialog).performClick();
        // Off WiFi a second dialog asks again; it is then the latest dialog, so the same lookup
        // finds its button.
        if (!"WiFi".equals(ConfigManager.NET_TYPE)) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_magazine_download_dialog).performClick();
        }
    }

    @Test
    public void anH5IssueOnTheBoysShelfDownloadsItsChaptersThenOpensInTheWebReader() throws Exception {
        MagazineApp.server(SEED);
        SlideMenuActivity shelf = ChannelPagesTest.openChannel("男刊");
        final ZineView issue = issue(shelf, "YOHO!BOY 三月号 201703");

        // No confirmDownload here: this test taps the H5 issue and then only waits for its chapter
        // files.
        issue.findViewById(R.id.layout_zine).performClick();
        MagazineApp.waitFor("the chapters", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Chapter 2's file plus the hidden pause overlay mark the chapter download as
                // finished.
                return new File(ConfigManager.SOURCE + "1102/2/app.html").isFile()
                        && issue.findViewById(R.id.pause_down_parent).getVisibility() == View.GONE;
            }
        });

        // Now that the issue is downloaded, the same tap opens it instead of downloading.
        issue.findViewById(R.id.layout_zine).performClick();
        MagazineStartActivity start = MagazineApp.next(shelf, MagazineStartActivity.class);
        ZineNormalWebActivity reader = MagazineApp.next(start, ZineNormalWebActivity.class);
        assertEquals("file://" + ConfigManager.SOURCE + "1102/1/app.html",
                shadowOf((WebView) reader.findViewById(R.id.zine_normal_webview)).getLastLoadedUrl());
    }

    @Test
    public void anIdfIssueOnTheGirlsShelfDownloadsPausesAndResumesByTapsThenOpensInZineActivity() throws Exception {
        // Kept so the test can read back the Range header of each download request.
        StandInServer server = MagazineApp.server(SEED);
        SlideMenuActivity shelf = ChannelPagesTest.openChannel("女刊");
        final ZineView issue = issue(shelf, "YOHO!GIRL 四月号 201704");
        TextView percent = (TextView) issue.findViewById(R.id.down_percent);

        issue.findViewById(R.id.layout_zine).performClick();
        confirmDownload();
        // The counter starts at 0% once the download begins.
        waitForText(percent, "0%");
        // 服务器发了 200 字节后停住: 点一下暂停
        MagazineApp.waitFor("the first bytes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly 200 bytes: the server has stopped at breakAt and holds for breakMillis.
                return new File(ConfigManager.SOURCE + "3101.idf").length() == 200;
            }
        });
        issue.findViewById(R.id.layout_zine).performClick();
        waitForText(percent, shelf.getString(R.string.magazine_downloading_stop));
        // 2.5 s outlasts the 2000 ms stall, so the server is past its break before the resume tap.
        Thread.sleep(2500);

        // 再点继续: 从断开的地方接着下, 下完装好
        issue.findViewById(R.id.layout_zine).performClick();
        MagazineApp.waitFor("the installed issue", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return issue.findViewById(R.id.pause_down_parent).getVisibility() == View.GONE
                        && new File(ConfigManager.ZINE + "3101").isDirectory();
            }
        });
        JSONArray downloads = server.list("magazineDownloads");
        // The last request resumes from the saved length, asking for bytes 200 onward instead of
        // starting over.
        assertEquals("bytes=200-", downloads.getJSONObject(downloads.length() - 1).getString("range"));

        issue.findViewById(R.id.layout_zine).performClick();
        MagazineStartActivity start = MagazineApp.next(shelf, MagazineStartActivity.class);
        final TextView page = (TextView) MagazineApp.next(start, ZineActivity.class).findViewById(R.id.zine_page);
        // Two spaces between the halves; the match is exact.
        waitForText(page, "1/2  1/2");
    }

    @Test
    public void aTapWithNoNetworkSaysSo() throws Exception {
        MagazineApp.server(SEED);
        SlideMenuActivity shelf = ChannelPagesTest.openChannel("女刊");
        ZineView issue = issue(shelf, "201704");
        // 没有网络时, 应用自己的检查这样说
        ConnectivityManager cm = (ConnectivityManager) shelf.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be restored for later tests.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Called only so the app refreshes the network state it keeps.
        PublicFunction.isNetworkAvailable(shelf);

        issue.findViewById(R.id.layout_zine).performClick();
        // The tap is refused with the network error toast.
        assertEquals(shelf.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // 应用记着的网络状态留给下一个测试
        shadowOf(cm).setActiveNetworkInfo(network);
        PublicFunction.isNetworkAvailable(shelf);
    }

    /** 第1版的杂志表在升级时抄进新表 */
    @Test
    public void aVersionOneMagazineTableIsCopiedIntoTheNewTableOnUpgrade() {
        Context app = RuntimeEnvironment.getApplication();
        // Starts from no database, so the version-1 schema below is the only one present.
        app.deleteDatabase("magazine.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("magazine.db"), null);
        old.execSQL("CREATE TABLE t_magazine (magazine_id TEXT, title TEXT, description TEXT, releaseDate TEXT,"
                + " magazineType TEXT, deviceType TEXT, journal TEXT, size TEXT, idfSize TEXT, cover TEXT, bestVersion TEXT,"
                + " magazineState INTEGER, totalBytes INTEGER, downloadStatus INTEGER, isUncompress INTEGER,"
                + " isDeleted INTEGER, idfBytes INTEGER, bytes INTEGER)");
        old.execSQL("INSERT INTO t_magazine (magazine_id, title, magazineType) VALUES ('m1', 'Spring', '1')");
        // Version 1 is the schema the upgrade copies from.
        old.setVersion(1);
        // Closed so DBService opens the file itself and runs its upgrade path.
        old.close();
        // Opening through DBService performs the upgrade; the one inserted row must then be in
        // t_magazine_new_one.
        Cursor c = new DBService(app).getReadableDatabase().rawQuery("SELECT title FROM t_magazine_new_one", null);
        assertEquals(1, c.getCount());
        c.close();
    }
}
