/*
 * Checks the magazine tab against a seed of four issues of kind 1, one of kind 3 and one wallpaper
 * set. It answers the first-entry auto-download question, then waits for the wallpaper mark on the
 * tab bar and for the newest issue of each kind. It checks that three issues per kind are shown
 * with the red point on the newest only, that "more" opens MagazineListActivity with all four
 * issues, and that paging to the wallpapers clears the mark. SEED and mag are shared with the
 * other magazine tests.
 */
package cn.prirator.news.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.prirator.magazine.R;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.MagazineListActivity;
import cn.prirator.news.ui.fragment.MagazineMainFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The magazine tab: the newest magazines of each kind with a mark on the new ones, the new-wallpaper mark on the tab
 * bar, and "more" opening all the issues of a kind.
 */
@RunWith(RobolectricTestRunner.class)
public class MagazineListTest {

    /**
     * Four issues of kind 1, January to April, so the three-per-kind rule leaves January off the
     * tab; plus one issue of kind 3 and one wallpaper set for April.
     */
    static final String SEED = "{\"magazines\": ["
            + mag("1101", "1", "YOHO!BOY 四月号", "201704", 1491000000L)
            + "," + mag("1102", "1", "YOHO!BOY 三月号", "201703", 1488326400L)
            + "," + mag("1103", "1", "YOHO!BOY 二月号", "201702", 1485900000L)
            + "," + mag("1104", "1", "YOHO!BOY 一月号", "201701", 1483300000L)
            + "," + mag("3101", "3", "YOHO!GIRL 四月号", "201704", 1491000100L)
            + "], \"wallpapers\": [{\"year\": \"2017\", \"month\": \"04\", \"journal\": \"13\", \"create_time\": 1491000000,"
            + " \"images\": [{\"id\": \"w1\", \"title\": \"四月\", \"app\": \"1\", \"thumbImage\": \"http://127.0.0.1/w1s.jpg\","
            + " \"sourceImage\": \"http://127.0.0.1/w1.jpg\", \"shareUrl\": \"\"}]}]}";

    /**
     * Builds one magazine's JSON by concatenation, so id, title and journal must hold no quote or
     * backslash. With bytes at 498, the 200 bytes the download tests stop at give their 40%. Other
     * tests edit the result by replacing the exact text "file" and "isH5": 1, so those pieces must
     * keep their spelling.
     */
    static String mag(String id, String type, String title, String journal, long time) {
        return "{\"magId\": \"" + id + "\", \"title\": \"" + title + "\", \"description\": \"\", \"releaseDate\": \""
                + time + "\", \"create_time\": " + time + ", \"magType\": \"" + type + "\", \"deviceType\": \"0\","
                + " \"journal\": \"" + journal + "\", \"size\": \"0.01\", \"bytes\": 498, \"idfbytes\": 0, \"isH5\": 1,"
                + " \"shareTitle\": \"" + title + "\", \"cover\": \"\", \"bestVersion\": \"1\", \"file\": \"example\","
                + " \"magChapter\": [{\"sectionId\": 1, \"sectionTitle\": \"春季新品\"}, {\"sectionId\": 2, \"sectionTitle\": \"街头搭配\"}]}";
    }

    @Test
    public void theTabShowsTheNewestMagazinesWithMarksAndMoreListsAllIssues() throws Exception {
        MagazineApp.server(SEED);
        final HomeActivity home = MagazineApp.openMagazineTab();
        final View wallMark = home.findViewById(R.id.home_new_wall_img);
        // No mark before the server has been asked.
        assertEquals(View.GONE, wallMark.getVisibility());

        // 第一次进杂志页: 问要不要自动下载; 答应后去问服务器有没有新的, 有新壁纸时标签上有标记
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MagazineApp.waitFor("the new-wallpaper mark", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wallMark.getVisibility() == View.VISIBLE;
            }
        });

        final MagazineMainFragment page = MagazineApp.magazinePage(home);
        // Lays out the page on each poll, so the RecyclerView has bound rows for findText to walk.
        MagazineApp.waitFor("the newest magazines", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MagazineApp.layout(page.getView());
                return MagazineApp.findText(page.getView(), "YOHO!BOY 四月号 201704") != null
                        && MagazineApp.findText(page.getView(), "YOHO!GIRL 四月号 201704") != null;
            }
        });
        // 每类三期, 最新的一期有新杂志的红点
        assertNotNull(MagazineApp.findText(page.getView(), "YOHO!BOY 二月号 201702"));
        // January is the fourth issue of its kind, so it falls outside the three shown.
        assertNull(MagazineApp.findText(page.getView(), "YOHO!BOY 一月号 201701"));
        View newest = (View) MagazineApp.findText(page.getView(), "YOHO!BOY 四月号 201704").getParent();
        // The red point belongs to the item view, which is the parent of the title text.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.red_point_Image).getVisibility());
        View older = (View) MagazineApp.findText(page.getView(), "YOHO!BOY 三月号 201703").getParent();
        assertEquals(View.GONE, older.findViewById(R.id.red_point_Image).getVisibility());

        // 男刊一行的"更多": 这一类的全部期数
        ViewGroup boys = (ViewGroup) ((android.support.v7.widget.RecyclerView) page.getView()
                .findViewById(R.id.home_recycler)).getChildAt(0);
        // The first child of home_recycler is the kind-1 row, whose "more" is tapped here.
        boys.findViewById(R.id.magazine_more).performClick();
        // The list screen is started from the home activity, so its intent is taken from there.
        final MagazineListActivity list = MagazineApp.next(home, MagazineListActivity.class);
        MagazineApp.waitFor("all the boys' issues", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MagazineApp.layout(list.getWindow().getDecorView());
                // Either form of the January title is accepted, with or without the journal
                // suffix.
                return MagazineApp.findText(list.getWindow().getDecorView(), "YOHO!BOY 一月号") != null
                        || MagazineApp.findText(list.getWindow().getDecorView(), "YOHO!BOY 一月号 201701") != null;
            }
        });

        // 翻到壁纸页, 新壁纸的标记消失
        ViewPager pager = (ViewPager) home.findViewById(R.id.magazine_pager);
        // Item 1 of the pager is the wallpaper page; showing it must hide the new-wallpaper mark.
        pager.setCurrentItem(1);
        MagazineApp.idle();
        assertEquals(View.GONE, wallMark.getVisibility());
    }
}
