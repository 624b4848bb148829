package cn.prirator.news.base;

import android.os.Bundle;
import android.view.Window;

/**
 * 没有 ActionBar 的 Activity 基类
 * 子类在构造函数中传入布局, onCreate 时去掉标题栏并加载布局,
 * 然后由 BaseActivity 调用 initViews()、initData()、initListeners()
 */
public abstract class NoActionBarBaseActivity extends BaseActivity {

    /** 页面的布局 id */
    private final int mLayoutId;

    public NoActionBarBaseActivity(int layout) {
        mLayoutId = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView. setContentView must come before
        // super.onCreate, because BaseActivity calls initViews() there.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mLayoutId);
        super.onCreate(savedInstanceState);
    }
}
