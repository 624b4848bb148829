package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ui.activity.PersonalInfoActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Personal info shows the signed-in user's profile from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @Test
    public void showsTheSignedInUsersProfile() throws Exception {
        Screens.start("{\"users\": [{\"uid\": \"7\", \"nickName\": \"阿杰\", \"gender\": 1,"
                + " \"birthday\": \"1990-05-06\", \"nickAvtar\": \"\"}]}");
        Screens.signIn("7");
        final PersonalInfoActivity info = Screens.open(PersonalInfoActivity.class);

        Screens.waitFor("the nickname", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "阿杰".equals(((TextView) info.findViewById(R.id.modify_nickname)).getText().toString());
            }
        });
        assertEquals("女", ((TextView) info.findViewById(R.id.sex_txt)).getText().toString());
        assertEquals("1990-05-06", ((TextView) info.findViewById(R.id.birthdayToModify)).getText().toString());
    }
}
