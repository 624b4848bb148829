/*
 * Holds module-wide statics set once by init: the context, portrait screen size, local storage
 * helper and app version info. All of them stay null or zero until init runs.
 */
package com.prirator.app.community;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.yohoutils.Model;
import cn.yohoutils.SystemUtil;

import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.SharedPrefUtil;

/**
 * 社区模块的全局信息: 宿主应用启动时调用 {@link #init(Context)} 设置
 */
public final class CommunityApplication {

    private static Context mContext;

    /**
     * 屏幕宽高(竖屏)
     */
    public static int SCREEN_W = 0;
    public static int SCREEN_H = 0;

    /**
     * 社区的本地存储(草稿、上次选择的圈子、发帖状态)
     */
    public static SharedPrefUtil mSharePre;

    /**
     * 应用版本信息
     */
    public static Model.VersionBaseInfo VERNAME_INFO;

    private CommunityApplication() {
    }

    /**
     * 由宿主应用的 Application.onCreate 调用
     */
    public static void init(Context context) {
        // The application context is kept so this static field does not hold on to a short-lived
        // context such as an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Sizes are stored as portrait whatever the current rotation: a 1920 x 1080 landscape
        // display gives width 1080 and height 1920.
        SCREEN_W = Math.min(dm.widthPixels, dm.heightPixels);
        SCREEN_H = Math.max(dm.widthPixels, dm.heightPixels);
        ConfigManager.SCREEN_WIDTH = SCREEN_W;
        ConfigManager.SCREEN_HEIGHT = SCREEN_H;
        mSharePre = SharedPrefUtil.instance();
        VERNAME_INFO = SystemUtil.getAppVerInfo(mContext);
    }

    public static Context getContext() {
        return mContext;
    }
}
