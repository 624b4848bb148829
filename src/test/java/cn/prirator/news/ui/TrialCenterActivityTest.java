/*
 * Walks a signed-in user from the user centre into the trial centre, opens the one seeded sample
 * and fills its application form. The shared helper stops once the server has recorded a
 * text-message code, and it keeps the trial centre screen for later use. One test likes the
 * sample, applies with the recorded code, opens the report and switches to the my trials tab. The
 * other enters a code one higher and checks that the server gets no application.
 */
package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ui.activity.TrialCenterActivity;
import cn.prirator.news.ui.activity.TrialDetailReportActivity;
import cn.prirator.news.ui.activity.TrialProductDetailActivity;
import cn.prirator.news.ui.activity.UserCenterActivity;
import cn.prirator.news.ui.fragment.MyTrialFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The trial centre from the user centre: a sample's detail, its report, a like, and an application with the code that
 * the server sent to the phone, which then shows under "my trials"; a wrong code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialCenterActivityTest {

    /**
     * One sample, 601, with one report; user 7 signs in. The begin and end stamps are seconds and
     * are shown on the detail screen as the application period.
     */
    private static final String SEED = "{\"users\": [{\"uid\": \"7\", \"nickName\": \"阿杰\"}],"
            + " \"samples\": [{\"id\": \"601\", \"title\": \"保湿面霜\", \"subtitle\": \"秋冬补水\", \"cover\": \"\","
            + " \"publishTime\": 1488000000, \"begin\": \"1488000000\", \"end\": \"1489000000\", \"price\": \"199\","
            + " \"standard\": \"50ml\", \"capacity\": \"50ml\", \"number\": \"50\", \"trialStatus\": 1,"
            + " \"reports\": [{\"id\": \"6011\", \"publishTime\": \"1488400000\", \"expTitle\": \"两周的使用感受\","
            + " \"summary\": \"保湿效果明显。\", \"score\": \"4\", \"ageDesc\": \"25-30\","
            + " \"skinDesc\": \"干性\", \"buyAgainDesc\": \"会回购\", \"user\": {\"nickname\": \"小潮\", \"nickAvtar\": \"\","
            + " \"platform\": \"android\"}, \"items\": {\"title\": \"评分\", \"list\": []}, \"pics\": [],"
            + " \"content\": \"<p>两周下来皮肤不再紧绷。</p>\", \"isOver\": 1}]}]}";

    /**
     * Set by applyForm so the first test can later switch the trial centre to the my trials tab.
     */
    private TrialCenterActivity trial;

    /** From the user centre to the sample's detail, with the application form filled and a code sent. */
    private TrialProductDetailActivity applyForm(StandInServer server) throws Exception {
        Screens.signIn("7");
        UserCenterActivity center = Screens.open(UserCenterActivity.class);
        center.findViewById(R.id.usercenter_trial_center).performClick();
        trial = Screens.next(center, TrialCenterActivity.class);
        // Waits for the sample's title so that the list has a row to click.
        Screens.waitForText(trial, "保湿面霜");
        ((ListView) trial.findViewById(R.id.trial_sample_list)).getChildAt(0).performClick();
        TrialProductDetailActivity detail = Screens.next(trial, TrialProductDetailActivity.class);
        Screens.waitForText(detail, "两周的使用感受");
        // Only the start of the period text is matched, up to the end's month, so the end's day is
        // not checked.
        Screens.waitForText(detail, "申请时间:2017.02.25 - 2017.03.");

        // Opens the application form on the detail screen.
        detail.findViewById(R.id.trial_detail_apply).performClick();
        ((EditText) detail.findViewById(R.id.trial_apply_name)).setText("阿杰");
        ((EditText) detail.findViewById(R.id.trial_apply_mobile)).setText("13800000000");
        ((EditText) detail.findViewById(R.id.trial_apply_address)).setText("北京市朝阳区");
        // Asks the server to send a code; the wait below ends once the server has recorded one.
        detail.findViewById(R.id.trial_apply_send_code).performClick();
        Screens.waitForList(server, "smsCodes", 1);
        // The form is filled but not submitted, so each test chooses which code to enter.
        return detail;
    }

    @Test
    public void anApplicationWithTheSmsCodeShowsUnderMyTrials() throws Exception {
        StandInServer server = Screens.start(SEED);
        TrialProductDetailActivity detail = applyForm(server);

        // 喜欢
        final TextView like = (TextView) detail.findViewById(R.id.trial_detail_like);
        // Likes the sample from the detail screen.
        like.performClick();
        Screens.waitFor("the like to be counted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The like's text is the like count, so a single click on an unliked sample makes
                // it 1.
                return "1".equals(like.getText().toString());
            }
        });
        // The server records the like under the signed-in user's id.
        assertEquals("7", server.list("sampleLikes").getJSONObject(0).getString("uid"));

        // The code is read from the server's record, as the phone would have received it.
        String code = server.list("smsCodes").getJSONObject(0).getString("code");
        ((EditText) detail.findViewById(R.id.trial_apply_code)).setText(code);
        detail.findViewById(R.id.trial_apply_submit).performClick();
        Screens.waitForList(server, "applies", 1);
        // With the right code, one application reaches the server and the apply button then reads
        // as applied.
        Screens.waitForText(detail, detail.getString(R.string.applied));

        // 试用报告
        ListView reports = (ListView) detail.findViewById(R.id.trial_report_list);
        // Header views fill the first child slots, so the first report row comes right after them.
        reports.getChildAt(reports.getHeaderViewsCount()).performClick();
        TrialDetailReportActivity report = Screens.next(detail, TrialDetailReportActivity.class);
        Screens.waitForText(report, "两周的使用感受");

        // 我的试用: 第一页"试用中"
        trial.findViewById(R.id.trial_tab_mine).performClick();
        // Runs the tab switch's pending work before the fragment is looked up by its tag.
        Screens.idle();
        MyTrialFragment mine = (MyTrialFragment) trial.getSupportFragmentManager().findFragmentByTag("my_trial");
        ViewPager pages = (ViewPager) mine.getView().findViewById(R.id.my_trial_viewpager);
        // Page 0 of the pager, the trials in progress, must be added.
        assertTrue(((FragmentPagerAdapter) pages.getAdapter()).getItem(0).isAdded());
        Screens.waitForText(trial, "保湿面霜");
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        StandInServer server = Screens.start(SEED);
        TrialProductDetailActivity detail = applyForm(server);

        String code = server.list("smsCodes").getJSONObject(0).getString("code");
        // The code is taken as a number, raised by one and wrapped at a million, then padded to
        // six digits, so it never equals the real code: 123456 becomes 123457 and 999999 becomes
        // 000000.
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        ((EditText) detail.findViewById(R.id.trial_apply_code)).setText(wrong);
        detail.findViewById(R.id.trial_apply_submit).performClick();
        Screens.waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The refusal shows only as a toast, so its text is polled for.
                return "验证码错误".equals(Screens.toast());
            }
        });
        // No application reached the server, and the button still offers a free application.
        assertEquals(0, server.list("applies").length());
        assertEquals(detail.getString(R.string.free_apply),
                ((TextView) detail.findViewById(R.id.trial_detail_apply)).getText().toString());
    }
}
