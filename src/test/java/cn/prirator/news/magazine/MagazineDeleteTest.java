/*
 * Downloads one magazine, then deletes it from My Magazines through edit mode and the confirm
 * dialog, and checks both the shelf and the disk. The download and the wait for a one-item shelf
 * come from MagazineApp. The folder check is polled because the files may go after the grid has
 * emptied.
 */
package cn.prirator.news.magazine;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;

import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.MyMagazineActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Deleting a downloaded magazine on My Magazines: choose it, delete, confirm; its files go and the shelf is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class MagazineDeleteTest {

    private static final String SEED = "{\"magazines\": ["
            + MagazineListTest.mag("1401", "1", "YOHO!BOY 八月号", "201708", 1501500000L) + "]}";

    @Test
    public void aChosenMagazineIsDeletedWithItsFiles() throws Exception {
        MagazineApp.server(SEED);
        HomeActivity home = MagazineApp.openMagazineTab();
        // Closes the dialog that the magazine tab opens on first entry, before anything else is
        // tapped.
        ShadowDialog.getLatestDialog().dismiss();
        MagazineApp.download(home, "YOHO!BOY 八月号 201708", "1401");
        final File folder = new File(ConfigManager.SOURCE + "1401");

        MyMagazineActivity mine = MagazineApp.myMagazines(1);
        GridView grid = (GridView) mine.findViewById(R.id.my_magazine_grid);

        // 编辑, 选中这本, 删除, 确定
        mine.findViewById(R.id.my_magazine_edit).performClick();
        // With a null convertView, the adapter builds a fresh view for position 0. Tapping its
        // cover in edit mode chooses the magazine, and only then is the delete button expected to
        // be visible.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.layout_zine).performClick();
        View delete = mine.findViewById(R.id.my_magazine_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MagazineApp.idle();

        assertEquals(0, grid.getCount());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.my_magazine_empty).getVisibility());
        // The grid and empty view are checked at once after the confirm, but removing the 1401
        // folder may finish later, so it is polled.
        MagazineApp.waitFor("the magazine's files to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !folder.exists();
            }
        });
    }
}
