package cn.prirator.news.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 缓存布局的 Fragment 基类
 * ViewPager 中的页面被销毁 View 后再次显示时, 复用第一次加载的布局,
 * 不再重新加载布局, 也不再调用 initView / initData (列表的数据和位置都保留)
 */
public abstract class BaseCacheFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first creation, or when the fragment instance itself is new, the layout is
        // inflated the normal way and initView / initData run.
        if (mContentView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // 缓存的布局还在上一次的父布局里时, 先移除
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        // The fragment manager adds the returned view to its container. A view that still has a
        // parent would make that add throw.
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }
}
