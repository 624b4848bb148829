/*
 * Base fragment that stores its host as both Activity and Context on attach. When a nonzero layout
 * was given, it inflates that layout without attaching it to the container and calls
 * initComponents, so subclasses can look up views through findView.
 */
package com.prirator.app.community.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 社区 Fragment 的基类: 构造时给出布局的, 由基类填充布局后调用 initComponents
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected Context mContext;

    private int mLayoutResId;
    private View mRootView;

    public BaseFragment() {
    }

    public BaseFragment(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-argument constructor leaves the layout at 0, so the standard Fragment behaviour
        // is used and initComponents is not called.
        if (mLayoutResId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        mRootView = inflater.inflate(mLayoutResId, container, false);
        initComponents();
        return mRootView;
    }

    /**
     * 布局填充后初始化控件
     */
    protected void initComponents() {
    }

    public View findView(int id) {
        // Returns null before the layout is inflated or when no layout was given.
        return mRootView != null ? mRootView.findViewById(id) : null;
    }
}
