package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.hd.ShowWallPaperPicture;
import cn.prirator.news.ui.hd.WallPaperFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wallpaper page of the magazine tab (HomeActivity's tab 14): the journals of wallpapers, and a picture opened
 * big from it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallPaperPageTest {

    private static final String SEED = "{\"wallpapers\": ["
            + " {\"year\": \"2017\", \"month\": \"03\", \"journal\": \"51\", \"create_time\": 1488000000, \"images\": ["
            + "  {\"id\": \"w1\", \"thumbImage\": \"http://127.0.0.1/w1s.jpg\", \"sourceImage\": \"http://127.0.0.1/w1.jpg\","
            + "   \"title\": \"春\", \"shareUrl\": \"\", \"app\": \"1\"},"
            + "  {\"id\": \"w2\", \"thumbImage\": \"http://127.0.0.1/w2s.jpg\", \"sourceImage\": \"http://127.0.0.1/w2.jpg\","
            + "   \"title\": \"夏\", \"shareUrl\": \"\", \"app\": \"1\"}]},"
            + " {\"year\": \"2017\", \"month\": \"02\", \"journal\": \"50\", \"create_time\": 1485000000, \"images\": ["
            + "  {\"id\": \"w3\", \"thumbImage\": \"http://127.0.0.1/w3s.jpg\", \"sourceImage\": \"http://127.0.0.1/w3.jpg\","
            + "   \"title\": \"冬\", \"shareUrl\": \"\", \"app\": \"1\"}]}]}";

    @Test
    public void theWallpaperPageListsTheJournalsAndOpensAPictureBig() throws Exception {
        Screens.start(SEED);
        Intent intent = HomeActivity.getStartIntent(Screens.app(), HomeActivity.class, HomeActivity.TAB_WALLPAPER);
        final HomeActivity home = Screens.open(HomeActivity.class, intent);
        final Fragment magazineTab = home.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(HomeActivity.TAB_MAGAZINE));
        assertNotNull(magazineTab);
        WallPaperFragment page = null;
        for (Fragment fragment : magazineTab.getChildFragmentManager().getFragments()) {
            if (fragment instanceof WallPaperFragment) {
                page = (WallPaperFragment) fragment;
            }
        }
        assertNotNull(page);
        final RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.wallpaper_list);
        Screens.waitFor("the two journals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2;
            }
        });

        // 点第一期的第二张
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ViewGroup pictures = (ViewGroup) list.getChildAt(0).findViewById(R.id.wallpaperview);
        pictures.getChildAt(1).performClick();
        ShowWallPaperPicture picture = Screens.next(home, ShowWallPaperPicture.class);

        assertEquals("2/3", ((TextView) picture.findViewById(R.id.wallpaper_picture_index)).getText().toString());
    }
}
