/*
 * Moves a magazine through MagazineStartActivity into the reader its kind selects, then checks
 * what that reader loads and shows as the pages turn. Each test first seeds the server through
 * MagazineApp.server with SEED, so the ids used in file paths (1301, 1302, 1303) must match ids in
 * that seed. The two H5 tests download through the magazine tab and reach the reader with open,
 * which needs the download to have finished first. The idf test skips the shelf: it copies the
 * file from the download URL itself and starts MagazineStartActivity directly with the path and
 * Magazine extras.
 */
package cn.prirator.news.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.MagazineStartActivity;
import cn.prirator.news.ui.activity.ZineActivity;
import cn.prirator.news.ui.activity.ZineHActivity;
import cn.prirator.news.ui.activity.ZineNormalWebActivity;
import cn.prirator.news.utils.SharePrefrenceUtil;
import cn.prirator.news.widget.MagazineView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reading: MagazineStartActivity opens the reader that the magazine's kind asks for. An H5 magazine downloaded from
 * the tab opens in the web reader (or the Crosswalk one once its engine is there) and pages through its chapters;
 * an idf magazine opens in ZineActivity, which lays out each page's regions with the Zine* views.
 */
@RunWith(RobolectricTestRunner.class)
public class MagazineReadTest {

    /**
     * Three magazines are built with MagazineListTest.mag. The third has isH5 turned from 1 to 0
     * by a plain text replace, which only takes effect if mag emits exactly "\"isH5\": 1".
     */
    private static final String SEED = "{\"magazines\": ["
            + MagazineListTest.mag("1301", "1", "YOHO!BOY 六月号", "201706", 1496300000L) + ","
            + MagazineListTest.mag("1302", "1", "YOHO!BOY 七月号", "201707", 1498900000L) + ","
            + MagazineListTest.mag("1303", "5", "球鞋特刊", "201706", 1496300000L).replace("\"isH5\": 1", "\"isH5\": 0")
            + "]}";

    /** Taps the downloaded magazine; MagazineStartActivity then opens the reader on its own thread. */
    private static <T extends Activity> T open(MagazineView magazine, HomeActivity home, Class<T> reader)
            throws Exception {
        // The issue must already be downloaded, because on the shelf a tap on an issue that is not
        // downloaded starts a download instead of opening anything.
        magazine.findViewById(R.id.layout_zine).performClick();
        // There are two hops in order: home starts MagazineStartActivity, and that activity then
        // starts the reader; T comes from the reader class passed in.
        MagazineStartActivity start = MagazineApp.next(home, MagazineStartActivity.class);
        return MagazineApp.next(start, reader);
    }

    @Test
    public void anH5MagazineOpensInTheWebReaderAndPagesThroughItsChapters() throws Exception {
        MagazineApp.server(SEED);
        HomeActivity home = MagazineApp.openMagazineTab();
        MagazineView magazine = MagazineApp.download(home, "YOHO!BOY 六月号 201706", "1301");

        ZineNormalWebActivity reader = open(magazine, home, ZineNormalWebActivity.class);
        WebView web = (WebView) reader.findViewById(R.id.zine_normal_webview);
        TextView page = (TextView) reader.findViewById(R.id.zine_normal_page);
        // Chapters load from local storage at SOURCE + magazine id + chapter number + /app.html,
        // so the first chapter of 1301 is SOURCE1301/1/app.html.
        assertEquals("file://" + ConfigManager.SOURCE + "1301/1/app.html", shadowOf(web).getLastLoadedUrl());
        // The label reads current chapter/chapter count, and the downloaded 1301 has two chapters.
        assertEquals("1/2", page.getText().toString());
        // Tapping next loads the second chapter's app.html and moves the label to 2/2.
        reader.findViewById(R.id.zine_normal_next).performClick();
        assertEquals("file://" + ConfigManager.SOURCE + "1301/2/app.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("2/2", page.getText().toString());
        // zine_normal_last steps back one chapter; only the label is rechecked here.
        reader.findViewById(R.id.zine_normal_last).performClick();
        assertEquals("1/2", page.getText().toString());
    }

    @Test
    public void withTheCrosswalkEngineAnH5MagazineOpensInZineH() throws Exception {
        MagazineApp.server(SEED);
        // The preference is set before the tab opens so that MagazineStartActivity picks
        // ZineHActivity rather than ZineNormalWebActivity.
        SharePrefrenceUtil.setHasDownloadCompleteXwalk(RuntimeEnvironment.getApplication());
        HomeActivity home = MagazineApp.openMagazineTab();
        MagazineView magazine = MagazineApp.download(home, "YOHO!BOY 七月号 201707", "1302");

        ZineHActivity reader = open(magazine, home, ZineHActivity.class);
        // The XWalkView holds the WebView as its first child, and the shadow can read that
        // WebView's last URL.
        WebView web = (WebView) ((org.xwalk.core.XWalkView) reader.findViewById(R.id.magazine_web)).getChildAt(0);
        // The load is asynchronous, so the loopers are idled before the URL is read.
        MagazineApp.idle();
        assertEquals("file://" + ConfigManager.SOURCE + "1302/1/app.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anIdfMagazineOpensInZineActivityAndPagesThroughSectionsAndPages() throws Exception {
        MagazineApp.server(SEED);
        // 书架下载的 idf 文件放在 ConfigManager.SOURCE/杂志 id.idf
        File idf = new File(ConfigManager.SOURCE + "1303" + ConfigManager.ZINE_SUFFIX);
        // mkdirs creates SOURCE if it is missing and does nothing if it already exists.
        idf.getParentFile().mkdirs();
        // The idf bytes come from the download URL plus the id, so the seeded server must serve
        // 1303.
        InputStream in = new URL(IYohoBoyConst.IRequestConst.DOWNLOADMAGAZINE_URL + "1303").openStream();
        // REPLACE_EXISTING lets a file left behind by an earlier run be overwritten instead of
        // failing.
        Files.copy(in, idf.toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();
        Magazine magazine = new Magazine();
        magazine.setMagId("1303");
        magazine.setTitle("球鞋特刊");
        magazine.setIsH5(0);
        // The intent carries the two extras MagazineStartActivity reads: path, pointing at the
        // idf, and magazine, whose isH5 of 0 routes the start to ZineActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagazineStartActivity.class);
        intent.putExtra("path", idf.getPath());
        intent.putExtra("magazine", magazine);
        MagazineStartActivity start = Robolectric.buildActivity(MagazineStartActivity.class, intent).setup().get();

        final ZineActivity reader = MagazineApp.next(start, ZineActivity.class);
        final TextView pageTxt = (TextView) reader.findViewById(R.id.zine_page);
        // Parsing finishes asynchronously, and the page label stays empty until the parsed
        // magazine is shown, so non-empty text is the ready signal.
        MagazineApp.waitFor("the parsed magazine", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pageTxt.getText().length() > 0;
            }
        });
        ViewPager sections = (ViewPager) reader.findViewById(R.id.zine_pager);
        // A layout pass makes the ViewPagers create their page views before those views are
        // searched.
        MagazineApp.layout(reader.getWindow().getDecorView());
        // The label is section/sections, then two spaces, then page/pages in that section: here
        // the first of two sections at the first of two pages.
        assertEquals("1/2  1/2", pageTxt.getText().toString());
        assertNotNull(MagazineApp.findText(sections, "春季新品 第一页"));

        // 往下翻一页
        ViewPager pages = (ViewPager) sections.findViewWithTag(0);
        // Each section is a nested ViewPager tagged with its section index; item 1 is the
        // section's second page.
        pages.setCurrentItem(1);
        MagazineApp.layout(reader.getWindow().getDecorView());
        assertEquals("1/2  2/2", pageTxt.getText().toString());
        assertNotNull(MagazineApp.findText(pages, "春季新品 第二页"));

        // 往右翻到下一篇
        sections.setCurrentItem(1);
        MagazineApp.layout(reader.getWindow().getDecorView());
        // Moving to section 1 shows that section's first page, and it has only one page, hence
        // "2/2  1/1".
        assertEquals("2/2  1/1", pageTxt.getText().toString());
        assertNotNull(MagazineApp.findText(sections.findViewWithTag(1), "街头搭配 第一页"));
    }
}
