/*
 * Feeds the app's own parsers with the magazine files the server hands out, without going through
 * the download UI. The first test saves the idf of 1501 and the zip of 1502, then checks the
 * parsed sections, pages and regions and the unpacked chapter. The second test saves only the
 * first half of each file and checks that the parser, the reader screen and unzipping all refuse
 * it. IDFParse leaves what it reads in static fields of ZineStaticVariable, so clearCurInfo runs
 * before each parse and the assertions read those fields.
 */
package cn.prirator.news.magazine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.prirator.news.ConfigManager;
import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.ZineStaticVariable;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.PageInfo;
import cn.prirator.news.model.RegionShowInfo;
import cn.prirator.news.ui.activity.MagazineStartActivity;
import cn.prirator.news.ui.activity.ZineActivity;
import cn.prirator.news.utils.CommonManazineUtil;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.IDFParse;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The magazine files: the app's own parsers read the example magazine that the stand-in serves (the idf through
 * IDFParse and the XMLParse classes, the H5 zip through FileUtil.UnZipFolder), and a file cut short is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MagazineFileRulesTest {

    /**
     * 1501 is of kind 5 with isH5 turned to 0, so it is served as an idf file; 1502 keeps the H5
     * zip. The replace relies on mag writing "isH5": 1 exactly.
     */
    private static final String SEED = "{\"magazines\": ["
            + MagazineListTest.mag("1501", "5", "球鞋特刊", "201709", 1504200000L).replace("\"isH5\": 1", "\"isH5\": 0")
            + "," + MagazineListTest.mag("1502", "1", "YOHO!BOY 九月号", "201709", 1504200000L) + "]}";

    /**
     * Reads the whole response body into memory, closing the stream even when reading throws.
     */
    private static byte[] fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            return org.apache.commons.io.IOUtils.toByteArray(in);
        } finally {
            in.close();
        }
    }

    /**
     * Creates any missing folders under ConfigManager.SOURCE and overwrites a file already there.
     */
    private static File save(String name, byte[] data) throws Exception {
        File file = new File(ConfigManager.SOURCE + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    public void theParsersReadTheExampleMagazine() throws Exception {
        MagazineApp.server(SEED);
        File idf = save("1501" + ConfigManager.ZINE_SUFFIX,
                fetch(IYohoBoyConst.IRequestConst.DOWNLOADMAGAZINE_URL + "1501"));
        ZineStaticVariable.clearCurInfo(RuntimeEnvironment.getApplication(), false, 0);

        // For the whole file, the format version is 1.0 and parseTheVideoAndMusic returns 0; the
        // file cut short in the next test gives 2.
        assertEquals(1.0f, IDFParse.getFormatVer(idf.getPath()), 0f);
        assertEquals(0, IDFParse.parseTheVideoAndMusic(idf.getPath()));
        // Building the parser fills ZineStaticVariable.mZineInfo and mSectionsBaseInfo, which the
        // next lines read.
        IDFParse parse = new IDFParse(idf.getPath());
        assertEquals("YOHO! 样刊", ZineStaticVariable.mZineInfo.getTitle());
        assertEquals(2, parse.getSectionCount());
        assertEquals("春季新品", ZineStaticVariable.mSectionsBaseInfo.get(0).getSectionDesc());
        assertEquals(2, parse.getPageCountInSection(0));
        assertEquals(1, parse.getPageCountInSection(1));
        // Section 0, page 1 is the second page of the first section. Its first region starts at 40
        // and is 560 wide on a 640-wide page, leaving 40 on each side.
        PageInfo page = parse.getPage(0, 1);
        assertEquals(640, page.getPageWidth());
        RegionShowInfo region = page.getRegionsToShow().get(0);
        assertEquals("春季新品 第二页", region.getContent());
        assertEquals(40, region.getX());
        assertEquals(560, region.getWidth());
        assertEquals("街头搭配 第一页", parse.getPage(1, 0).getRegionsToShow().get(0).getContent());

        // H5 的包: 每篇一个目录
        File zip = save("1502/ezine.zip", fetch(IYohoBoyConst.IRequestConst.url_config
                + "?r=apiemag/download&filetype=zip&id=1502"));
        // Each article unpacks into its own numbered folder, so chapter 2 lands at
        // 1502/2/app.html.
        FileUtil.UnZipFolder(zip.getPath(), ConfigManager.SOURCE + "1502");
        assertArrayEquals(Files.readAllBytes(new File("stubs/magazine/example/h5/2/app.html").toPath()),
                Files.readAllBytes(new File(ConfigManager.SOURCE + "1502/2/app.html").toPath()));
    }

    @Test
    public void aMagazineFileCutShortIsRefused() throws Exception {
        MagazineApp.server(SEED);
        byte[] whole = fetch(IYohoBoyConst.IRequestConst.DOWNLOADMAGAZINE_URL + "1501");
        // Keeps the first half of the idf bytes, with the length rounded down by integer division.
        File idf = save("1501" + ConfigManager.ZINE_SUFFIX, Arrays.copyOf(whole, whole.length / 2));
        ZineStaticVariable.clearCurInfo(RuntimeEnvironment.getApplication(), false, 0);
        // 装不上: 没有索引
        assertEquals(2, IDFParse.parseTheVideoAndMusic(idf.getPath()));

        // 打开它: 阅读页说杂志装不上, 关掉
        Magazine magazine = new Magazine();
        magazine.setMagId("1501");
        magazine.setTitle("球鞋特刊");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagazineStartActivity.class);
        intent.putExtra("path", idf.getPath());
        intent.putExtra("magazine", magazine);
        // The start screen gets the file path and the magazine as extras, and must go on to
        // ZineActivity, which then finishes and shows the install-failure toast.
        MagazineStartActivity start = Robolectric.buildActivity(MagazineStartActivity.class, intent).setup().get();
        final ZineActivity reader = MagazineApp.next(start, ZineActivity.class);
        MagazineApp.waitFor("the reader to give up", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reader.isFinishing();
            }
        });
        assertEquals("杂志安装失败", ShadowToast.getTextOfLatestToast());

        // H5 的包下了一半: 解压失败
        byte[] zip = fetch(IYohoBoyConst.IRequestConst.url_config + "?r=apiemag/download&filetype=zip&id=1502");
        save("1502/ezine.zip", Arrays.copyOf(zip, zip.length / 2));
        // A zip cut in half fails to unpack, and the call reports this by returning 1.
        assertEquals(1, CommonManazineUtil.UnZipMagazineOutOfUiThread("1502", true));
    }
}
