/*
 * Base screen that takes its layout resource in the constructor and, in onCreate, sets that layout
 * before calling findViews, setListeners and init in that order. Because of that order, subclasses
 * can rely on views existing when listeners are attached, and on both when init runs. It also owns
 * a single loading dialog that is built on first use, shown and dismissed by subclasses, and
 * always dismissed in onDestroy.
 */
package com.prirator.app.community.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.widget.LoadingDialog;

/**
 * 社区页面的基类: 构造时给出布局, 依次调用 findViews、setListeners、init
 */
public abstract class BaseActivity extends FragmentActivity {

    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;
    private final int mLayoutResId;
    private LoadingDialog mLoadingDialog;

    public BaseActivity(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(mLayoutResId);
        findViews();
        setListeners();
        init();
    }

    protected abstract void findViews();

    protected abstract void setListeners();

    protected abstract void init();

    public View findView(int id) {
        return findViewById(id);
    }

    /**
     * 显示加载框
     */
    public void showLoadDialog() {
        // A finishing activity gets no dialog, so a late request to show one does nothing.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, ConfigManager.getChannelIndicator());
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 关闭加载框
     */
    public void dismissLoadDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Clearing the reference means the next showLoadDialog builds a fresh dialog with the
        // current channel indicator.
        mLoadingDialog = null;
    }

    @Override
    protected void onDestroy() {
        dismissLoadDialog();
        super.onDestroy();
    }
}
