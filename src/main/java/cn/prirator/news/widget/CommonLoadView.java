/*
 * Subclass of the shared loading-state view that adds nothing beyond its three constructors,
 * giving it a name in this package for layouts.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 网页界面用的加载状态视图, 同 {@link com.prirator.yoholib.ui.CommonLoadView}
 */
public class CommonLoadView extends com.prirator.yoholib.ui.CommonLoadView {

	public CommonLoadView(Context context) {
		super(context);
	}

	public CommonLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonLoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
