package cn.prirator.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does: the manifest's launcher activity, then the screens that it opens, while time
 * passes on the main looper.
 */
public final class AppStarter {

    private AppStarter() {
    }

    /** Starts the launcher activity and follows the screens that it opens; returns the one in front. */
    public static Activity launch() throws Exception {
        // The launch intent is the one the manifest's launcher entry yields for this package.
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(intent);
        // At most ten hops. Each hop lets two seconds of looper time pass, so delayed starts fire,
        // and the loop stops at the first screen that starts nothing.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = start(next);
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent needs an explicit component. setup() takes the activity through create, start
        // and resume.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
