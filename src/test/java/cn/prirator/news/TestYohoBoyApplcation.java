package cn.prirator.news;

import android.provider.Settings;

/**
 * The manifest's Application as Robolectric starts it for the tests and the start (it takes the class named Test
 * plus the manifest's application name by itself): the host first gets the device id that a device always has and
 * that Robolectric leaves unset (Settings.Secure.ANDROID_ID).
 */
public class TestYohoBoyApplcation extends YohoBoyApplcation {

    @Override
    public void onCreate() {
        // This is set before super.onCreate() so the application's startup already finds a device
        // id.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c81d2e74b06");
        super.onCreate();
    }
}
