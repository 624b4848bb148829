/*
 * Starts the XWalk runtime asynchronously for each handled intent. If that start fails, it runs a
 * background runtime update, and when the update completes it starts initialization again and
 * records the download in shared preferences. The initializer and updater are fields shared by the
 * callbacks. The updater is created on the first failure and reused after that.
 */
package cn.prirator.news.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.SharePrefrenceUtil;

import org.xwalk.core.XWalkInitializer;
import org.xwalk.core.XWalkUpdater;
import org.xwalk.core.XWalkView;

/**
 * 初始化 XWalk 运行时，初始化失败时在后台下载更新
 */
public class XWalkSoDownloadService extends IntentService implements  XWalkInitializer.XWalkInitListener, XWalkUpdater.XWalkBackgroundUpdateListener {

    public static final String TAG = YohoIntentService.class.getSimpleName();

    public static final String ACTION_GET_XWALK_SO = "action.get_xwalk_so";

    XWalkInitializer mXWalkInitializer;

    XWalkUpdater mXWalkUpdater;
    XWalkView mXWalkView;

    public XWalkSoDownloadService(String name) {
        super(TAG);
    }

    public XWalkSoDownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Passing this twice makes the service both the context and the init listener, so the
        // outcome arrives through the onXWalkInit callbacks below.
        mXWalkInitializer = new XWalkInitializer(this, this);
        mXWalkInitializer.initAsync();
        if(CommonUtils.isWifi(getBaseContext())){

        }
    }

    @Override
    public void onXWalkInitStarted() {
    }

    @Override
    public void onXWalkInitCancelled() {
    }

    @Override
    public void onXWalkInitFailed() {
        // 初始化失败时在后台更新 XWalk 运行时
        if (mXWalkUpdater == null) {
            // Created only once, so a later init failure runs the update again on the same updater
            // instead of building a new one.
            mXWalkUpdater = new XWalkUpdater(this, this);
        }
        mXWalkUpdater.updateXWalkRuntime();
    }

    @Override
    public void onXWalkInitCompleted() {
    }

    @Override
    public void onXWalkUpdateStarted() {
    }

    @Override
    public void onXWalkUpdateProgress(int percentage) {
    }

    @Override
    public void onXWalkUpdateCancelled() {
    }

    @Override
    public void onXWalkUpdateFailed() {
    }

    @Override
    public void onXWalkUpdateCompleted() {
        // 更新完成后重新初始化并记录下载完成
        mXWalkInitializer.initAsync();

        // The flag is set right after the new initialization is requested, before that
        // initialization reports back, so it marks a finished download and not a working runtime.
        SharePrefrenceUtil.setHasDownloadCompleteXwalk(getBaseContext());

    }
}
