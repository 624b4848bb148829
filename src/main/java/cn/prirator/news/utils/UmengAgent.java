/*
 * Wraps MobclickAgent analytics calls so that each one reaches the library only when
 * IYohoBoyConst.IRequestConst.mMode equals 3; in any other mode the calls do nothing.
 * setCatchUncaughtExceptions and setDebugMode are the exceptions to that pattern.
 */
package cn.prirator.news.utils;

import android.content.Context;

import cn.prirator.news.IYohoBoyConst;

import com.umeng.analytics.MobclickAgent;

public class UmengAgent {
    public static void onResume(Context context) {
        // onResume and onPause test the same mode, so a resume and pause pair is either forwarded
        // together or dropped together.
        if (IYohoBoyConst.IRequestConst.mMode == 3) {
            MobclickAgent.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (IYohoBoyConst.IRequestConst.mMode == 3) {
            MobclickAgent.onPause(context);
        }
    }

    public static void reportError(Context context, Throwable throwable) {
        if (IYohoBoyConst.IRequestConst.mMode == 3) {
            MobclickAgent.reportError(context, throwable);
        }
    }

    public static void onEvent(Context context, String s) {
        if (IYohoBoyConst.IRequestConst.mMode == 3) {
            MobclickAgent.onEvent(context, s);
        }
    }

    public static void onPageStart(String s) {
        if (IYohoBoyConst.IRequestConst.mMode == 3) {
            MobclickAgent.onPageStart(s);
        }
    }

    public static void onPageEnd(String s) {
        if (IYohoBoyConst.IRequestConst.mMode == 3) {
            MobclickAgent.onPageEnd(s);
        }
    }

    public static void setCatchUncaughtExceptions(boolean flag) {
        if (IYohoBoyConst.IRequestConst.mMode == 3) {
            // Outside mode 3 the caller's flag is ignored and false is passed, so crash capture is
            // switched off rather than left as it was.
            MobclickAgent.setCatchUncaughtExceptions(flag);
        } else {
            MobclickAgent.setCatchUncaughtExceptions(false);
        }
    }

    public static void onKillProcess(Context context) {
        if (IYohoBoyConst.IRequestConst.mMode == 3) {
            MobclickAgent.onKillProcess(context);
        }
    }

    public static void setDebugMode(boolean isDebug) {
        // Not gated by mode: the debug setting always reaches the library.
        MobclickAgent.setDebugMode(isDebug);
    }
}
