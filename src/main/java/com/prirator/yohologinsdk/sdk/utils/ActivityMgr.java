/*
 * Process-wide registry of open activities that can all be closed at once. putActivity adds a
 * screen, ignoring null and duplicates, removeActivity drops one, and clearActivity finishes every
 * recorded screen that is not already finishing. All three methods lock the single instance.
 */
package com.prirator.yohologinsdk.sdk.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定手机流程中打开的页面，流程结束时一起关闭
 */
public class ActivityMgr {

    private static final ActivityMgr INSTANCE = new ActivityMgr();

    private final List<Activity> mActivities = new ArrayList<Activity>();

    private ActivityMgr() {
    }

    public static ActivityMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void putActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭所有记录的页面
     */
    public synchronized void clearActivity() {
        // Working on a copy lets the list be cleared before any finish call, so a removeActivity
        // made meanwhile cannot change the list being walked.
        List<Activity> activities = new ArrayList<Activity>(mActivities);
        mActivities.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
