package cn.prirator.news.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import cn.prirator.magazine.R;
import cn.prirator.news.ui.activity.TrialCenterActivity;
import cn.prirator.news.ui.fragment.MyTrialFragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The trial centre's "my trials" lists the signed-in user's applications.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialCenterActivityTest {

    @Test
    public void myTrialsListTheUsersApplications() throws Exception {
        Screens.start("{\"applies\": [{\"id\": 3, \"uid\": \"7\", \"title\": \"保湿面霜\", \"subtitle\": \"\","
                + " \"cover\": \"\", \"state\": \"1\", \"applyTime\": 1488000000}]}");
        Screens.signIn("7");
        TrialCenterActivity trial = Screens.open(TrialCenterActivity.class);

        trial.findViewById(R.id.trial_tab_mine).performClick();
        Screens.idle();
        MyTrialFragment mine = (MyTrialFragment) trial.getSupportFragmentManager().findFragmentByTag("my_trial");
        ViewPager pages = (ViewPager) mine.getView().findViewById(R.id.my_trial_viewpager);
        // 第一页: 试用中
        final Fragment trialing = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0);
        Screens.waitFor("the application in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PullToRefreshListView list = trialing.getView() == null ? null
                        : (PullToRefreshListView) trialing.getView().findViewById(R.id.trial_list);
                ListView listView = list == null ? null : list.getRefreshableView();
                return listView != null && listView.getAdapter() != null && listView.getAdapter().getCount()
                        > listView.getHeaderViewsCount() + listView.getFooterViewsCount();
            }
        });
    }
}
