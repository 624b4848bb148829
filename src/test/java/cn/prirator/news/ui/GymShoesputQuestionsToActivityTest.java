package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.prirator.magazine.R;
import cn.prirator.news.ui.activity.GymShoesputQuestionsToActivity;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Asking the sneaker doctor: the question reaches the server in its category, and the screen closes with result 1.
 */
@RunWith(RobolectricTestRunner.class)
public class GymShoesputQuestionsToActivityTest {

    @Test
    public void aQuestionInWordsIsSentInItsCategory() throws Exception {
        StandInServer server = Screens.start("{\"users\": [{\"uid\": \"7\", \"nickName\": \"阿杰\"}], \"sneakerQuestions\": []}");
        Screens.signIn("7");
        Intent intent = new Intent(Screens.app(), GymShoesputQuestionsToActivity.class);
        intent.putExtra("srcType", 1);
        intent.putExtra("channelId", 2);
        final GymShoesputQuestionsToActivity ask = Screens.open(GymShoesputQuestionsToActivity.class, intent);

        ((EditText) ask.findViewById(R.id.question_edit)).setText("白鞋发黄怎么办");
        ask.findViewById(R.id.question_send).performClick();
        Screens.waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ask.isFinishing();
            }
        });

        assertEquals(1, shadowOf(ask).getResultCode());
        JSONArray questions = server.list("sneakerQuestions");
        assertEquals(1, questions.length());
        assertEquals("白鞋发黄怎么办", questions.getJSONObject(0).getString("question"));
        assertEquals(2, questions.getJSONObject(0).getInt("channel"));
        assertEquals("7", questions.getJSONObject(0).getString("uid"));
    }
}
