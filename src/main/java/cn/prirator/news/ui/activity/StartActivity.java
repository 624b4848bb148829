package cn.prirator.news.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.prirator.magazine.R;

/**
 * 启动页: 显示片刻后进入首页
 */
public class StartActivity extends Activity {

    public final String TAG = "StartActivity";

    /** 启动页停留的时间 */
    private static final long SPLASH_TIME = 1500;

    private final Handler mHandler = new Handler();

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
        mHandler.postDelayed(mGoHome, SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mGoHome);
        super.onDestroy();
    }
}
