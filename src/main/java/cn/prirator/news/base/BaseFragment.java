package cn.prirator.news.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类
 * onCreateView 时加载 getContentView() 的布局, 然后依次调用 initView(布局) 和 initData()
 */
public abstract class BaseFragment extends Fragment {

    /** 本页的根布局 */
    protected View mContentView;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is null before onAttach, and nothing here clears it after detach.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself. The container is still passed so the root's layout params are resolved.
        mContentView = inflater.inflate(getContentView(), container, false);
        initView(mContentView);
        initData();
        return mContentView;
    }

    /**
     * @return 本页的布局 id
     */
    protected abstract int getContentView();

    /**
     * 初始化控件
     * @param v 根布局
     */
    protected abstract void initView(View v);

    /**
     * 初始化数据, 在 initView 之后调用
     */
    protected abstract void initData();
}
