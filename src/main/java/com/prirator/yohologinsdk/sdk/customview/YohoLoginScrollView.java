/*
 * ScrollView that reports height changes to an optional listener, flagging a shrink as the soft
 * keyboard appearing.
 */
package com.prirator.yohologinsdk.sdk.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 登录页的 ScrollView：高度变小（软键盘弹出）或恢复（软键盘收起）时通知监听者
 */
public class YohoLoginScrollView extends ScrollView {

	private OnSizeChangedListenner mListenner;

	public YohoLoginScrollView(Context context) {
		super(context);
	}

	public YohoLoginScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YohoLoginScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSizeChangedListenner(OnSizeChangedListenner listenner) {
		mListenner = listenner;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 首次布局 oldh 为 0，不是软键盘引起的变化
		if (mListenner != null && oldh != 0 && h != oldh) {
			// shown is true when the height dropped: 1600 to 900 gives true, 900 back to 1600
			// gives false; width-only changes cause no call.
			mListenner.onSizeChange(h < oldh, w, h);
		}
	}

	public interface OnSizeChangedListenner {
		/**
		 * @param shown 软键盘是否弹出
		 * @param w 新的宽度
		 * @param h 新的高度
		 */
		void onSizeChange(boolean shown, int w, int h);
	}
}
