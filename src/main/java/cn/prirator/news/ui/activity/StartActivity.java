/*
 * Shows the launch screen for a fixed time, then opens the home screen and finishes. During that
 * wait it starts push, fetches a splash image in an AsyncTask, checks for a hot-fix patch on its
 * own thread and sends a one-time activation. The scheduled mGoHome runnable is the shared exit.
 * Tapping a linked splash image cancels it and opens home with the link page on top, and onDestroy
 * cancels it so nothing is started after the activity is gone.
 */
package cn.prirator.news.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.magazine.R;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.controller.AppConfigManager;
import cn.prirator.news.controller.BaseInfoManager;
import cn.prirator.news.model.HotFixIConfig;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SplashInfo;
import cn.prirator.news.utils.SharePrefrenceUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.igexin.sdk.PushManager;

import java.io.File;

/**
 * 启动页: 显示片刻后进入首页. 同时启动推送, 取启动图 (有链接时点击打开), 检查热修复补丁, 首次启动时激活
 */
public class StartActivity extends Activity {

    public final String TAG = "StartActivity";

    /** 启动页停留的时间 */
    private static final long SPLASH_TIME = 1500;

    /**
     * Created with the activity on the main thread, so posted runnables run there too.
     */
    private final Handler mHandler = new Handler();

    private SimpleDraweeView vSplashImg;
    private SplashInfo mSplashInfo;

    private final Runnable mGoHome = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(StartActivity.this, HomeActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        vSplashImg = (SimpleDraweeView) findViewById(R.id.start_splash_img);
        // Setting a listener makes the view clickable at once; until showSplash stores an info
        // with a link, openSplashLink returns without doing anything.
        vSplashImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSplashLink();
            }
        });
        mHandler.postDelayed(mGoHome, SPLASH_TIME);

        PushManager.getInstance().initialize(getApplicationContext());
        new SplashTask().execute();
        // 补丁版本记在 SharePrefrenceUtil 的偏好里
        SharePrefrenceUtil.instance();
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkHotFixPatch();
            }
        }, "hotfix").start();
        activateOnce();
    }

    @Override
    protected void onDestroy() {
        // Without this, leaving the screen during the 1.5 s wait would still open the home screen
        // afterwards.
        mHandler.removeCallbacks(mGoHome);
        super.onDestroy();
    }

    /**
     * 启动图: 有图时显示, 有链接时可点
     */
    private void showSplash(SplashInfo info) {
        // With no info or no image the view is left as the layout set it and mSplashInfo stays
        // null, so a link without an image can never be opened.
        if (info == null || TextUtils.isEmpty(info.getSplashImage())) {
            return;
        }
        mSplashInfo = info;
        vSplashImg.setImageURI(info.getSplashImage());
        vSplashImg.setVisibility(View.VISIBLE);
        vSplashImg.setClickable(!TextUtils.isEmpty(info.getSplashLink()));
    }

    /**
     * 点击启动图: 进入首页, 在它上面打开启动图的链接
     */
    private void openSplashLink() {
        // isFinishing covers a tap that lands after mGoHome already ran, which would otherwise
        // open home a second time.
        if (mSplashInfo == null || TextUtils.isEmpty(mSplashInfo.getSplashLink()) || isFinishing()) {
            return;
        }
        mHandler.removeCallbacks(mGoHome);
        Intent link = new Intent(this, YohoNowWebViewActivity.class);
        link.putExtra(YohoNowWebViewActivity.WEB_URL, mSplashInfo.getSplashLink());
        // The array builds a back stack with home first and the link page on top, so pressing back
        // on the link page returns to home rather than leaving the app.
        startActivities(new Intent[] {new Intent(this, HomeActivity.class), link});
        finish();
    }

    /**
     * 问配置服务器有没有比本地新的补丁, 有就下载, 校验后交给补丁管理器 (在子线程中调用)
     */
    private void checkHotFixPatch() {
        // The stored patch version is the empty string until one has been recorded.
        HotFixIConfig config = AppConfigManager.getIconfigHotFixPatch(YohoBoyApplcation.DEVICEID,
                SharePrefrenceUtil.getString("patchv", ""));
        // A patch needs both a download url and a file code; otherwise nothing is fetched.
        if (config == null || TextUtils.isEmpty(config.url) || TextUtils.isEmpty(config.filecode)) {
            return;
        }
        // Example: patchv 3 gives patch_3.apatch in the app cache dir.
        String path = new File(getCacheDir(), "patch_" + config.patchv + ".apatch").getPath();
        // run() is called directly, so the download work happens on this hotfix thread.
        new PatchDownloadTask(this, config.url, path, config.filecode, config.patchv).run();
    }

    /**
     * 安装后第一次启动时激活 (联盟和统计 SDK 的 IMEI 激活)
     */
    private void activateOnce() {
        SharedPreferences prefs = getSharedPreferences("start", MODE_PRIVATE);
        // The flag is written only after both calls return, so if either throws, activation is
        // tried again on the next launch.
        if (!prefs.getBoolean("activated", false)) {
            AppConfigManager.translateActivateUnion();
            YohoAppAgent.instance().sendIMEI(this);
            prefs.edit().putBoolean("activated", true).apply();
        }
    }

    /**
     * 在子线程中取启动图
     */
    private class SplashTask extends AsyncTask<Void, Void, ResultInfo<SplashInfo>> {

        @Override
        protected ResultInfo<SplashInfo> doInBackground(Void... params) {
            return BaseInfoManager.getInstance().getSplanInfo();
        }

        @Override
        protected void onPostExecute(ResultInfo<SplashInfo> result) {
            // A splash that arrives after mGoHome has finished the activity is dropped instead of
            // touching its views.
            if (!isFinishing() && result != null && result.isSuccess()) {
                showSplash(result.getInfo());
            }
        }
    }
}
