package cn.prirator.news.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.prirator.magazine.R;
import cn.prirator.news.ui.ChannelPagesTest;
import cn.prirator.news.ui.activity.SlideMenuActivity;
import cn.prirator.news.ui.activity.ZineCategoryActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The magazine channel's shelves: the boys' shelf holds a row of the fashion issues and one of the special issues,
 * whose "more" opens all the issues of the kind; the girls' shelf holds the girls' kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class MagazineShelfTest {

    private static final String SEED = "{\"channels\": ["
            + "{\"id\": \"903\", \"channel_name\": \"男刊\", \"app\": \"1\", \"subChannel\": []},"
            + "{\"id\": \"903\", \"channel_name\": \"女刊\", \"app\": \"2\", \"subChannel\": []}],"
            + " \"magazines\": ["
            + MagazineListTest.mag("1101", "1", "YOHO!BOY 四月号", "201704", 1491000000L)
            + "," + MagazineListTest.mag("1102", "1", "YOHO!BOY 三月号", "201703", 1488326400L)
            + "," + MagazineListTest.mag("1103", "1", "YOHO!BOY 二月号", "201702", 1485900000L)
            + "," + MagazineListTest.mag("1104", "1", "YOHO!BOY 一月号", "201701", 1483300000L)
            + "," + MagazineListTest.mag("2101", "2", "YOHO!BOY 特刊", "201704", 1491000050L)
            + "," + MagazineListTest.mag("3101", "3", "YOHO!GIRL 四月号", "201704", 1491000100L)
            + "," + MagazineListTest.mag("4101", "4", "YOHO!GIRL 特刊", "201704", 1491000150L) + "]}";

    private static void waitForShelf(final Activity shelf, final String... kinds) throws Exception {
        MagazineApp.waitFor("the shelf", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = shelf.getWindow().getDecorView();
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
                return issues.getAdapter().getCount() == 2;
            }
        });
    }

    @Test
    public void theGirlsShelfHoldsTheGirlsKinds() throws Exception {
        MagazineApp.server(SEED);
        SlideMenuActivity shelf = ChannelPagesTest.openChannel("女刊");
        waitForShelf(shelf, shelf.getString(R.string.magazine_library_yohogirl_name),
                shelf.getString(R.string.magazine_library_special_name));
        assertNotNull(shelf.findViewById(R.id.shelf_list));
    }
}
