/*
 * Checks that a user abroad logs in by phone after picking an area. The server holds the same
 * number twice, once with area 852 and once without, so only the returned uid shows which area was
 * sent. The test opens the international login from the login screen, picks the 852 entry in the
 * countries list, hands that screen's result back by hand, then logs in and checks the uid and the
 * stored source type.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import static com.prirator.yohologinsdk.LoginScreens.app;
import static com.prirator.yohologinsdk.LoginScreens.click;
import static com.prirator.yohologinsdk.LoginScreens.next;
import static com.prirator.yohologinsdk.LoginScreens.openLogin;
import static com.prirator.yohologinsdk.LoginScreens.seed;
import static com.prirator.yohologinsdk.LoginScreens.type;
import static com.prirator.yohologinsdk.LoginScreens.user;
import static com.prirator.yohologinsdk.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.prirator.news.StandIn;

import com.prirator.yohologinsdk.LoginScreens;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.loginandregist.model.CountryAndAres.CountryAndAreInfo;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InternationLoginTest {

    @Test
    public void aMemberAbroadPicksTheAreaAndLogsInWithThePhone() throws Exception {
        JSONObject hongKong = user("10000003", "61234567", null, "secret123").put("area", "852");
        // the same number in China is somebody else
        StandIn.start(seed(hongKong, user("10000004", "61234567", null, "other123")));
        LoginScreens.ready();

        click(openLogin(), R.id.interational_regist);
        InternationLoginActivity international = next(InternationLoginActivity.class);
        click(international, R.id.choic_country_rl);
        // peek leaves the intent queued for next below and keeps the request that receiveResult
        // answers.
        Intent pick = shadowOf(app()).peekNextStartedActivity();
        final CountriesAndAreasActivity countries = next(CountriesAndAreasActivity.class);
        final ListView list = (ListView) countries.findViewById(R.id.countries_list);
        // The list's adapter is set only after loading, so the test polls before reading items.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // Finds the index of the entry whose area is 852 instead of assuming the list's order.
        int hk = 0;
        while (!"852".equals(((CountryAndAreInfo) list.getAdapter().getItem(hk)).getArea())) {
            hk++;
        }
        shadowOf(list).performItemClick(hk);
        // Robolectric does not pass a finished screen's result to its caller, so the countries
        // screen's result intent is delivered to the international screen against the pick
        // request.
        shadowOf(international).receiveResult(pick, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        assertEquals("中国香港", ((TextView) international.findViewById(R.id.countryname)).getText().toString());

        type(international, R.id.internation_Login_loginusername, "61234567");
        type(international, R.id.internation_Login_loginpassword, "secret123");
        click(international, R.id.internation_Login_btn);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountsManager.isLogined(app());
            }
        });

        // 10000003 is the 852 user; 10000004 would mean the area was not sent with the number.
        assertEquals("10000003", AccountsManager.getUser(app()).getUid());
        // The login also stores INTERNATIONAL as the source type in the PREFS_YOHO preferences.
        assertEquals(AccountsManager.INTERNATIONAL, app().getSharedPreferences(AccountsManager.PREFS_YOHO,
                Context.MODE_PRIVATE).getString(AccountsManager.SOURCE_TYPE, null));
    }
}
