/*
 * Cuts the network in the middle of a magazine download and checks that the partial file is kept
 * and the next tap resumes it. The seed makes the server stop after 200 of the 498 bytes and hold
 * for 2000 ms. network(false) then drops connectivity, and the magazine must show the paused text
 * with 200 bytes in ezine.zip.tmp. After network(true) and a tap, the download finishes. The
 * server's record of downloads shows that the last request asked for bytes=200-.
 */
package cn.prirator.news.magazine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.magazine.downloader.DownloadManager;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.widget.MagazineView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/**
 * A download that fails half way, when the network goes: the magazine is paused, not thrown away; with the network
 * back, tapping it goes on from the bytes it has (a Range request) and the magazine is whole.
 */
@RunWith(RobolectricTestRunner.class)
public class MagazineDownloadResumeTest {

    /**
     * Inserts breakAt and breakMillis before the "file" key of mag's JSON, so mag must keep that
     * key spelled exactly as written.
     */
    private static final String SEED = "{\"magazines\": ["
            + MagazineListTest.mag("1601", "1", "YOHO!BOY 十月号", "201710", 1506800000L).replace(
                    "\"file\"", "\"breakAt\": 200, \"breakMillis\": 2000, \"file\"")
            + "]}";

    /**
     * Sets the active network to connected Wi-Fi, or to none, then sends CONNECTIVITY_ACTION so
     * receivers registered for it see the change, and runs the main looper once.
     */
    private static void network(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MagazineApp.idle();
    }

    @Test
    public void aDownloadCutOffByTheNetworkResumesWhereItStopped() throws Exception {
        StandInServer server = MagazineApp.server(SEED);
        // Writes in 100-byte steps, so progress moves through 20% and 40% instead of jumping
        // straight to the end.
        DownloadManager.INSTANCE.setDownloadBufferSize(100);
        HomeActivity home = MagazineApp.openMagazineTab();
        ShadowDialog.getLatestDialog().dismiss();
        MagazineView magazine = MagazineApp.magazine(home, "YOHO!BOY 十月号 201710");
        final TextView percent = (TextView) magazine.findViewById(R.id.down_percent);
        magazine.findViewById(R.id.layout_zine).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.magazine_pop_download).performClick();
        // 200 of 498 bytes is 40.16%, shown as 40%, which is where the server holds the transfer.
        MagazineApp.waitFor("the first 200 bytes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "40%".equals(percent.getText().toString());
            }
        });

        // 网断了, 连接也随之断开: 杂志停在已暂停, 下了的部分留着
        network(false);
        // Sleeps past the seed's 2000 ms breakMillis, so the held transfer has ended before the
        // paused text is awaited.
        Thread.sleep(2500);
        MagazineApp.waitFor("the paused magazine", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已暂停".equals(percent.getText().toString());
            }
        });
        // Exactly the 200 bytes that arrived stay in the temporary file instead of being thrown
        // away on failure.
        assertEquals(200, new File(ConfigManager.SOURCE + "1601/ezine.zip.tmp").length());

        // 网回来了, 再点它: 从第 200 字节接着下
        network(true);
        magazine.findViewById(R.id.layout_zine).performClick();
        final File chapter = new File(ConfigManager.SOURCE + "1601/2/app.html");
        MagazineApp.waitFor("the whole magazine", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chapter.isFile();
            }
        });
        JSONArray downloads = server.list("magazineDownloads");
        // The last recorded request is the resumed one, so its Range must start at byte 200.
        assertEquals("bytes=200-", downloads.getJSONObject(downloads.length() - 1).getString("range"));
        // A byte-for-byte match of the second chapter fails if the resumed bytes were written at
        // any other offset.
        assertArrayEquals(Files.readAllBytes(new File("stubs/magazine/example/h5/2/app.html").toPath()),
                Files.readAllBytes(chapter.toPath()));
    }
}
