/*
 * Runs a whole download: the tap pop-up, a pause, a resume, the unpacking and My Magazines. The
 * server stops after 200 bytes and holds for 3000 ms, giving a steady 40% to pause at. After a
 * 3500 ms sleep, a third tap resumes; the zip is unpacked under ConfigManager.SOURCE/1201, and the
 * server's last request carries bytes=200-. The same layout_zine tap opens the pop-up, pauses or
 * resumes, depending on the download's state.
 */
package cn.prirator.news.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.magazine.downloader.DownloadManager;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.widget.MagazineView;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Downloading a magazine from the magazine tab: the pop-up, the progress, a pause and a resume that goes on from
 * where it stopped, the unpacked files under ConfigManager.SOURCE, and the magazine then on My Magazines.
 */
@RunWith(RobolectricTestRunner.class)
public class MagazineDownloadTest {

    /**
     * The same break as in the resume test, but held for 3000 ms, so the pause tap comes while the
     * bytes are stalled.
     */
    private static final String SEED = "{\"magazines\": ["
            + MagazineListTest.mag("1201", "1", "YOHO!BOY 五月号", "201705", 1493600000L).replace(
                    "\"file\"", "\"breakAt\": 200, \"breakMillis\": 3000, \"file\"")
            + "]}";

    @Test
    public void aMagazineDownloadsPausesResumesAndIsThenOnMyMagazines() throws Exception {
        final StandInServer server = MagazineApp.server(SEED);
        // 小块地写文件, 这本几百字节的杂志才有中间的进度
        DownloadManager.INSTANCE.setDownloadBufferSize(100);
        HomeActivity home = MagazineApp.openMagazineTab();
        ShadowDialog.getLatestDialog().dismiss();
        final MagazineView magazine = MagazineApp.magazine(home, "YOHO!BOY 五月号 201705");
        final TextView percent = (TextView) magazine.findViewById(R.id.down_percent);

        // 点杂志: 下载提示, 点"下载"
        magazine.findViewById(R.id.layout_zine).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        pop.findViewById(R.id.magazine_pop_download).performClick();
        // Tapping download closes the pop-up.
        assertFalse(pop.isShowing());

        // 服务器发了 200 字节后停住: 进度停在 40%
        MagazineApp.waitFor("the progress", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "40%".equals(percent.getText().toString());
            }
        });
        // 再点暂停
        magazine.findViewById(R.id.layout_zine).performClick();
        MagazineApp.idle();
        // Once the looper has run after the tap, the paused text and the pause icon are both
        // shown.
        assertEquals("已暂停", percent.getText().toString());
        assertEquals(View.VISIBLE, magazine.findViewById(R.id.pause_download).getVisibility());
        // Waits out the seed's 3000 ms break before the resume tap.
        Thread.sleep(3500);
        MagazineApp.idle();

        // 再点继续: 从断开的地方接着下, 下完解压到 ConfigManager.SOURCE/杂志 id/
        magazine.findViewById(R.id.layout_zine).performClick();
        final File chapter = new File(ConfigManager.SOURCE + "1201/1/app.html");

        // Both conditions are required, so the wait ends only after the first chapter is unpacked
        // and the progress text is hidden.
        MagazineApp.waitFor("the unpacked magazine", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chapter.isFile() && percent.getVisibility() == View.GONE;
            }
        });
        assertTrue(new File(ConfigManager.SOURCE + "1201/2/app.html").isFile());
        // The zip itself is removed once unpacked.
        assertFalse(new File(ConfigManager.SOURCE + "1201/ezine.zip").exists());
        JSONArray downloads = server.list("magazineDownloads");
        assertEquals("bytes=200-", downloads.getJSONObject(downloads.length() - 1).getString("range"));

        // 我的杂志里有它
        GridView grid = (GridView) MagazineApp.myMagazines(1).findViewById(R.id.my_magazine_grid);
        View item = grid.getAdapter().getView(0, null, grid);
        // The shelf shows the title joined with the journal, as on the magazine tab.
        assertEquals("YOHO!BOY 五月号 201705", ((TextView) item.findViewById(R.id.text_title)).getText().toString());
    }
}
