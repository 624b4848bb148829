/*
 * Launches the app with the example seed and checks that the chain of started activities ends on
 * HomeActivity at TAB_HOME, with push type -1 and APPVERSION "5.1.0".
 */
package cn.prirator.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.prirator.news.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void theLauncherOpensTheHomeScreenOnItsHomeTab() throws Exception {
        // The server has to be running before the launch, so the app's start-up requests can reach
        // it.
        StandIn.startWithExampleSeed();

        Activity activity = AppStarter.launch();

        assertTrue(activity instanceof HomeActivity);
        HomeActivity home = (HomeActivity) activity;
        assertEquals(HomeActivity.TAB_HOME, home.getCurTab());
        assertEquals(-1, home.getPushType());
        assertEquals("5.1.0", YohoBoyApplcation.APPVERSION);
    }
}
