/*
 * Drives one signed-in user through the sneaker doctor against a seeded server. The Find tab's
 * picture opens the question lists, and the seeded question opens its answer. A new question is
 * then sent in the third channel, picked in a dialog. The server's record of that question and the
 * user's My Q&A screen confirm it was kept, while the seeded question, asked by another user,
 * stays out of that list.
 */
package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import cn.prirator.magazine.R;
import cn.prirator.news.AppStarter;
import cn.prirator.news.ui.activity.GymShoesputQuestionsToActivity;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.SneakerDoctorQAActivity;
import cn.prirator.news.ui.activity.SneakerMyQAActivity;
import cn.prirator.news.ui.activity.SneakerSingleDetialActivity;
import cn.prirator.news.ui.activity.UserCenterActivity;
import cn.prirator.news.ui.dialog.SneakerSelectDialog;
import cn.prirator.news.ui.fragment.SneakerDoctorQAListFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The sneaker doctor, from the Find tab: its channels list the server's questions, one opens in detail, and a
 * question asked in a channel picked in the dialog is kept by the server and listed in My Q&A.
 */
@RunWith(RobolectricTestRunner.class)
public class SneakerDoctorQATest {

    /**
     * User 7 is the one who signs in; the one seeded question belongs to user 8 and channel 1, so
     * it shows in the doctor's lists but not in user 7's My Q&A. The test picks picker position 2
     * and expects channel id 2 on the server, so it relies on the channels being listed in this id
     * order.
     */
    private static final String SEED = "{\"users\": [{\"uid\": \"7\", \"nickName\": \"阿杰\"}],"
            + " \"findSneaker\": {\"image\": \"http://127.0.0.1/s.jpg\", \"link\": \"yohoefashion4in1://sneakerdoctor\","
            + " \"linkType\": 1},"
            + " \"sneakerInfo\": {\"title\": \"潮鞋医生\", \"description\": \"问医生\", \"banner\": \"\"},"
            + " \"sneakerChannels\": [{\"id\": 0, \"name\": \"全部\"}, {\"id\": 1, \"name\": \"鉴定\"},"
            + " {\"id\": 2, \"name\": \"保养\"}],"
            + " \"sneakerQuestions\": [{\"id\": \"1\", \"uid\": \"8\", \"channel\": 1, \"question\": \"这双鞋是正品吗\","
            + " \"answer\": \"鞋标的走线是正品的\", \"createtime\": 1488000000, \"replytime\": 1488000100,"
            + " \"nick\": \"小潮\", \"headpic\": \"\", \"img\": [], \"answer_img\": []}]}";

    @Test
    public void aQuestionAskedFromTheFindTabShowsInMyQA() throws Exception {
        StandInServer server = Screens.start(SEED);
        Screens.signIn("7");
        final HomeActivity home = (HomeActivity) AppStarter.launch();

        home.findViewById(R.id.home_tab_find).performClick();
        // The Find tab's content arrives after the click, so the picture is polled for rather than
        // looked up at once; clicking a view that is not there yet would fail on null.
        Screens.waitFor("the sneaker doctor's picture on the Find tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.sneaker_headimg) != null;
            }
        });
        home.findViewById(R.id.sneaker_headimg).performClick();
        SneakerDoctorQAActivity doctor = Screens.next(home, SneakerDoctorQAActivity.class);
        // The seeded question's text appearing means the list has loaded from the server.
        Screens.waitForText(doctor, "这双鞋是正品吗");

        // 一个问答的详情
        for (Fragment page : doctor.getSupportFragmentManager().getFragments()) {
            // The doctor holds several fragments; only a question-list fragment that already has a
            // view is searched, and any other gives null.
            ListView questions = page instanceof SneakerDoctorQAListFragment && page.getView() != null
                    ? (ListView) page.getView().findViewById(R.id.id_stickynavlayout_innerscrollview) : null;
            // Clicks row 0 of the first list whose rows show the seeded question, then stops so
            // only one detail screen is opened.
            if (questions != null && Screens.shows(questions, "这双鞋是正品吗")) {
                questions.performItemClick(null, 0, 0);
                break;
            }
        }
        SneakerSingleDetialActivity detail = Screens.next(doctor, SneakerSingleDetialActivity.class);
        // The answer comes from the seeded question, so seeing it confirms that the detail was
        // loaded for that question.
        Screens.waitForText(detail, "鞋标的走线是正品的");

        // 提问: 选"保养"分类
        doctor.findViewById(R.id.sneaker_imageview_edit).performClick();
        // The edit button opens the channel picker as a dialog, taken here as the most recent
        // dialog shown.
        SneakerSelectDialog channels = (SneakerSelectDialog) ShadowDialog.getLatestDialog();
        ListView channelList = (ListView) channels.findViewById(cn.prirator.library.R.id.select_dialog_listview);
        // Position 2 is the third channel, 保养, whose id is 2.
        channelList.performItemClick(null, 2, 2);
        final GymShoesputQuestionsToActivity ask = Screens.next(doctor, GymShoesputQuestionsToActivity.class);
        ((EditText) ask.findViewById(R.id.question_edit)).setText("白鞋发黄怎么办");
        ask.findViewById(R.id.question_send).performClick();
        Screens.waitFor("the question to be sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ask.isFinishing();
            }
        });
        // Result code 1 is what the ask screen reports after a successful send.
        assertEquals(1, shadowOf(ask).getResultCode());
        // Index 1 is the question just sent, after the seeded one at index 0; its channel 2 shows
        // that the picker's choice reached the server.
        assertEquals(2, server.list("sneakerQuestions").getJSONObject(1).getInt("channel"));

        UserCenterActivity center = Screens.open(UserCenterActivity.class);
        center.findViewById(R.id.usercenter_my_question).performClick();
        SneakerMyQAActivity mine = Screens.next(center, SneakerMyQAActivity.class);
        Screens.waitForText(mine, "白鞋发黄怎么办");
        // The seeded question is user 8's, so it must not appear in signed-in user 7's list.
        assertFalse(Screens.shows(mine.getWindow().getDecorView(), "这双鞋是正品吗"));
    }
}
