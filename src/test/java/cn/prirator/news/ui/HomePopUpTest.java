/*
 * Checks the home channel pop-up across two launches. The payload holds one channelPop with
 * linkType 7 and an image drawn from an app drawable. The first launch must show a
 * HomeChannelPopDialog, and tapping its picture must close it and start AggregationActivity. A
 * second launch then runs for about 1.5 seconds and every shown dialog is counted, so the pop-up
 * must appear exactly once in all.
 */
package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;

import cn.prirator.magazine.R;
import cn.prirator.news.AppStarter;
import cn.prirator.news.StandIn;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.dialog.HomeChannelPopDialog;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen's pop-up (channel/channelPop): it shows at a normal start, once, and its picture opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePopUpTest {

    @Test
    public void thePopUpShowsOnceAndOpensItsLink() throws Exception {
        StandIn.start(new JSONObject().put("channelPop", new JSONObject().put("id", "pop-1").put("linkType", 7)
                .put("feature", "301").put("size", "640×480").put("image", "drawable://" + R.drawable.tv_broader)));
        final HomeActivity home = (HomeActivity) AppStarter.launch();
        Reading.waitFor("the pop-up", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof HomeChannelPopDialog && dialog.isShowing();
            }
        });

        Dialog pop = ShadowDialog.getLatestDialog();
        pop.findViewById(R.id.image_home).performClick();

        assertFalse(pop.isShowing());
        Intent next = Reading.started(home);
        assertEquals(AggregationActivity.class.getName(), next.getComponent().getClassName());

        AppStarter.launch();
        // Fifty rounds of a 30 ms sleep followed by Reading.idle give the second launch about 1.5
        // seconds in which it could raise a pop-up.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(30);
            Reading.idle();
        }
        int pops = 0;
        // getShownDialogs covers both launches, so a count of one means the second launch showed
        // no pop-up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            pops += dialog instanceof HomeChannelPopDialog ? 1 : 0;
        }
        assertEquals(1, pops);
    }
}
