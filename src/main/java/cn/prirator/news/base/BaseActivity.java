/*
 * Fixes the setup order for subclasses: after the framework onCreate, views are set up, then data,
 * then listeners. onDestroy records the destroyed state that isFinished reports.
 */
package cn.prirator.news.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity 基类
 * onCreate 中依次调用 initViews()、initData()、initListeners(),
 * 所以子类要在 super.onCreate 之前 setContentView
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** 是否已经销毁 */
    private boolean mIsFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so isFinished already returns true while teardown runs.
        mIsFinished = true;
        super.onDestroy();
    }

    /**
     * @return 页面正在关闭或已经销毁时为 true (异步回调里用来判断还能不能操作界面)
     */
    public boolean isFinished() {
        // Also covers destruction without finish(), such as a configuration change, where
        // isFinishing() stays false.
        return mIsFinished || isFinishing();
    }

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置监听
     */
    protected abstract void initListeners();
}
