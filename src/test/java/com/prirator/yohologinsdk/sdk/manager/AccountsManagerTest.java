/*
 * Checks how AccountsManager keeps a signed-in user's changed details and what remains after
 * sign-out. One seeded user logs in by phone, and the test renames the user through
 * changeUserInfo. It then reads the user back after AccountsManager.destory. After
 * LoginScreens.ready runs again, no user is signed in, yet the login field is still prefilled with
 * the phone number.
 */
package com.prirator.yohologinsdk.sdk.manager;

import static com.prirator.yohologinsdk.LoginScreens.app;
import static com.prirator.yohologinsdk.LoginScreens.logIn;
import static com.prirator.yohologinsdk.LoginScreens.openLogin;
import static com.prirator.yohologinsdk.LoginScreens.seed;
import static com.prirator.yohologinsdk.LoginScreens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.prirator.news.StandIn;

import com.prirator.yohologinsdk.LoginScreens;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.customview.YohoBuyEditText;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult.LoginAndRegisterResultInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountsManagerTest {

    @Test
    public void changedUserInfoIsKeptAndLogoutSignsOutButKeepsTheAccountName() throws Exception {
        // The user has no email, so the phone number is the only account name.
        StandIn.start(seed(user("10000007", "13500000007", null, "secret123")));
        LoginScreens.ready();
        logIn("13500000007", "secret123");

        // as PersonalInfoActivity does after changing the nickname
        LoginAndRegisterResultInfo user = AccountsManager.getUser(app());
        user.setUsername("Nick");
        assertTrue(AccountsManager.changeUserInfo(app(), user));
        // Index 2 of the saved account info still holds the password after the change, so
        // changeUserInfo leaves it in place.
        assertEquals("secret123", AccountsManager.getSaveAccountInfo(app())[2]);
        AccountsManager.destory();
        // The new nickname is still returned after destory, so the change outlives it.
        assertEquals("Nick", AccountsManager.getUser(app()).getUsername());
        assertEquals("10000007", AccountsManager.getUser(app()).getUid());

        LoginScreens.ready();
        assertFalse(AccountsManager.isLogined(app()));
        assertNull(AccountsManager.getUser(app()));
        // With nobody signed in, changeUserInfo refuses and returns false.
        assertFalse(AccountsManager.changeUserInfo(app(), user));
        assertEquals("13500000007",
                ((YohoBuyEditText) openLogin().findViewById(R.id.loginusername)).getText());
    }
}
