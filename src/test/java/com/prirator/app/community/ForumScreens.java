package com.prirator.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import cn.prirator.news.StandIn;

import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult.LoginAndRegisterResultInfo;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * What the forum's tests do as the user: start the stand-in server with a seed, sign in through the login SDK, open
 * screens as the app opens them, tap, and wait for the server's answers.
 */
public final class ForumScreens {

    /** A screen tall enough that the lists show all their rows. */
    public static final String TALL_SCREEN = "w360dp-h3000dp";

    /**
     * Static, so closeAll can end screens from any test in the class. It is cleared after each
     * use.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    private ForumScreens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the server with the seed. The app is ready for the forum as its Application made it (Fresco, the login
     * SDK, CommunityApplication's statics, PlatformCenterImpl's config exchanger); nobody is signed in.
     */
    public static StandInServer start(JSONObject seed) throws Exception {
        StandInServer server = StandIn.start(seed);
        // No user from an earlier test stays signed in. Tests that need one call signIn.
        AccountsManager.logout(app());
        return server;
    }

    /** Signs the user in as the login SDK does when a login succeeds: it saves the user. */
    public static void signIn(String uid, String name) {
        LoginAndRegisterResultInfo info = new LoginAndRegisterResultInfo();
        info.setUid(uid);
        info.setProfile(name);
        // Only uid and profile are given. The other saveUser arguments are null.
        AccountsManager.saveUser(app(), info, null, null, null, null, null);
    }

    /** Opens a screen with this intent, as the app's code starts it. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // Recorded before setup, so closeAll still reaches a screen whose setup threw.
        opened.add(controller);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /** Builds the screen that was started last; it must be of this class. */
    public static <T extends Activity> T next(Class<T> cls) {
        idle();
        // This takes the intent off the queue of started screens, so each started screen is built
        // once.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started, expected " + cls.getSimpleName(), intent);
        // Fails when a screen of another class was started, instead of building the wrong one.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Closes the screens of the test, so that none hears the next test's events. */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            try {
                // A screen may already be finished by its own code. The resulting RuntimeException
                // is ignored so the rest still close.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        opened.clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (the tasks' HTTP calls run on their own threads). */
    public static void waitFor(String what, Callable<Boolean> condition) {
        try {
            // Up to 300 tries with a 20 ms sleep, about 6 s of waiting plus idle time, before
            // fail.
            for (int i = 0; i < 300; i++) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition ends the wait at once as a test failure.
            throw new AssertionError(e);
        }
        fail("waited in vain for " + what);
    }

    /** Waits until the view shows this text somewhere in it (lists are laid out first). */
    public static void waitForText(final View root, final String text) {
        try {
            waitFor("\"" + text + "\"", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    layout(root);
                    return findText(root, text) != null;
                }
            });
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            dump(root.getRootView(), "", shown);
            throw new AssertionError(e.getMessage() + "; the screen:\n" + shown);
        }
    }

    private static void dump(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName()).append(' ').append(view.getWidth()).append('x')
                .append(view.getHeight()).append(view.getVisibility() == View.VISIBLE ? "" : " hidden");
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** The text view (not an input) that shows exactly this text, or null. */
    public static TextView findText(View view, String text) {
        // A hidden view hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text must be equal in full. Inputs are left out because their text is typed, not
        // shown.
        if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the screen lay itself out, so that lists make their rows (the tests run on a tall screen). */
    public static void layout(View root) {
        // The request goes to the root view, so every list on the screen lays out and makes its
        // rows.
        root.getRootView().requestLayout();
        idle();
    }

    /** Taps the text view that shows this text. */
    public static void tapText(View root, String text) {
        waitForText(root, text);
        View view = findText(root, text);
        // a list row takes the tap when the text itself does not
        while (view != null && !view.isClickable() && !(view.getParent() instanceof RecyclerView)
                && !(view.getParent() instanceof AbsListView)) {
            // Past the view root the parent is not a View, so view becomes null and the assertion
            // below fails.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("nothing to tap at " + text, view);
        // ListView rows are tapped through the list's item click, which passes the row's position.
        if (view.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
        idle();
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Writes a small real JPEG picture, 40x30, to the file. */
    public static File picture(File file) throws Exception {
        // A real encoded picture that image decoders can read. TYPE_INT_RGB because JPEG holds no
        // alpha channel.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "jpg", file);
        return file;
    }

    /*----------------------------- seeds -----------------------------*/

    public static JSONObject forum(String code, String name) throws Exception {
        // forumDesc is the name followed by "的版块". The forum's header test waits for that text.
        return new JSONObject().put("forumCode", code).put("forumName", name).put("forumDesc", name + "的版块");
    }

    public static JSONObject user(String uid, String nickName) throws Exception {
        return new JSONObject().put("uid", uid).put("nickName", nickName).put("signature", "")
                .put("headIco", "").put("backgroundImage", "");
    }

    public static JSONObject post(String id, String forumCode, String authorUid, String title, String text, long time)
            throws Exception {
        // createTime and updateTime are equal unless a test overrides updateTime. The body is a
        // single text block.
        return new JSONObject().put("id", id).put("forumCode", forumCode).put("authorUid", authorUid)
                .put("postsTitle", title).put("createTime", time).put("updateTime", time)
                .put("blocks", new JSONArray().put(new JSONObject().put("templateKey", "text").put("contentData", text)));
    }

    public static JSONObject comment(String id, String postId, String authorUid, String text, long time) throws Exception {
        return new JSONObject().put("id", id).put("postId", postId).put("authorUid", authorUid).put("createTime", time)
                .put("blocks", new JSONArray().put(new JSONObject().put("templateKey", "text").put("contentData", text)));
    }

    public static JSONArray list(JSONObject... items) {
        JSONArray list = new JSONArray();
        for (JSONObject item : items) {
            list.put(item);
        }
        return list;
    }
}
