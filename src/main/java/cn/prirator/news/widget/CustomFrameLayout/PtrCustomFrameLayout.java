/*
 * Pull-to-refresh layout whose header view is a CustomPtrHeader created by each constructor.
 */
package cn.prirator.news.widget.CustomFrameLayout;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新布局，头部是 app 自己的动画 {@link CustomPtrHeader}。
 */
public class PtrCustomFrameLayout extends PtrFrameLayout {

    public PtrCustomFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrCustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrCustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        CustomPtrHeader header = new CustomPtrHeader(getContext());
        setHeaderView(header);
        // Registered as a UI handler as well, so the header gets the pull and refresh callbacks,
        // not just a place in the layout.
        addPtrUIHandler(header);
    }
}
