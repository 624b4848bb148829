/*
 * Stand-in for Mob's com.mob.tools.utils.R (MobTools, shipped with ShareSDK, not served by any registry):
 * resource and path helpers. Only the cache path is used by the app.
 */
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class R {

    /**
     * @param subFolder a folder under the cache directory, or null for the cache directory itself
     * @return the folder's path ending with a separator; the folder is created if missing
     */
    public static String getCachePath(Context context, String subFolder) {
        File dir = context.getCacheDir();
        if (subFolder != null) {
            dir = new File(dir, subFolder);
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
