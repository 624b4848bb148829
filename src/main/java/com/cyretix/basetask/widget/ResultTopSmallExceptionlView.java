/*
 * Shows a red banner of fixed dimension height with a tip text and a close image. It slides in
 * when showView is called and slides out after a delay. One Handler drives the timing: showView
 * queues a show message at once and a hide message three seconds later. Each message starts a
 * vertical translate animation on the root layout passed in, and each animation also queues a
 * message that finally makes the banner invisible. Tapping the close image hides it at once.
 */
package com.cyretix.basetask.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireza.R;

/**
 * 顶部小的提示消息.
 */
public class ResultTopSmallExceptionlView extends RelativeLayout {
	private TextView vTextTips;
	private ImageView vImgTips;
	private RelativeLayout vRootView;

	public ResultTopSmallExceptionlView(Context context) {
		super(context);
		this.init();
	}

	public ResultTopSmallExceptionlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public ResultTopSmallExceptionlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	/**
	 * Milliseconds for each slide animation.
	 */
	private static final int ani_switch_time = 300;

	private static final int WHAT_EXCEPTION_VIEW_SHOW = 0;
	private static final int WHAT_EXCEPTION_VIEW_HIDE = 1;
	private static final int WHAT_EXCEPTION_VIEW_INVISIBLE = 2;

	/**
	 * The no-argument Handler binds to the looper of the thread building the view, so messages run
	 * on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Banner height in pixels, the distance each slide covers.
			int weiyi = getResources().getDimensionPixelSize(R.dimen.exception_view_height_small);
			float fromYDelta;
			float toYDelta;
			if (msg.what == WHAT_EXCEPTION_VIEW_SHOW) {
				// Showing slides from one banner height above the current Y down to it; with Y 0
				// and height 48 px it moves from -48 to 0.
				fromYDelta = ResultTopSmallExceptionlView.this.getY() - weiyi;
				toYDelta = ResultTopSmallExceptionlView.this.getY();
				starAnimation(fromYDelta, toYDelta, ani_switch_time);
			} else if (WHAT_EXCEPTION_VIEW_HIDE == msg.what) {
				fromYDelta = ResultTopSmallExceptionlView.this.getY();
				toYDelta = ResultTopSmallExceptionlView.this.getY() - weiyi;
				starAnimation(fromYDelta, toYDelta, ani_switch_time);
			} else {
				// The remaining case, the invisible message, hides the banner without animation.
				ResultTopSmallExceptionlView.this.setVisibility(View.INVISIBLE);
			}
		}
	};

	public void init() {
		setGravity(Gravity.CENTER_VERTICAL);
		inflate(getContext(), R.layout.view_status_normal_top_small_exception, this);
		// Replaces any layout params from XML with full width and the dimension height.
		setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources()
				.getDimensionPixelOffset(R.dimen.exception_view_height_small)));
		setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
		vTextTips = (TextView) findViewById(R.id.topSmall_textView_tips);
		vImgTips = (ImageView) findViewById(R.id.topSmall_imageView_closeTips);
		vImgTips.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the visibility changes here; messages already queued in mHandler still run.
				ResultTopSmallExceptionlView.this.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * 
	 * @param rootView
	 * void
	 */
	public void showView(RelativeLayout rootView) {
		vRootView = rootView;
		setVisibility(View.VISIBLE);// 如果已经是显示的则不做处理否则显示
		// Clearing all three pending messages first makes a repeated call restart the cycle, so an
		// earlier hide or invisible message cannot cut this one short.
		mHandler.removeMessages(WHAT_EXCEPTION_VIEW_INVISIBLE);
		mHandler.removeMessages(WHAT_EXCEPTION_VIEW_SHOW);
		mHandler.removeMessages(WHAT_EXCEPTION_VIEW_HIDE);
		mHandler.sendEmptyMessage(WHAT_EXCEPTION_VIEW_SHOW);
		// The hide slide starts three seconds after the show message.
		mHandler.sendEmptyMessageDelayed(WHAT_EXCEPTION_VIEW_HIDE, 3000);
	}

	public void setTxtTips(String msg) {
		// Null or empty text leaves the previous tip.
		if (!TextUtils.isEmpty(msg)) {
			vTextTips.setText(msg);
		}
	}


	public void setImgTips() {

	}

	/**
	 * 执行动画:垂直方向
	 * 
	 * @param duration
	 * void
	 */
	private void starAnimation(float fromXDelta, float toXDelta, int duration) {
		// The two values are used as the Y pair of the animation; X stays 0.
		TranslateAnimation ta = new TranslateAnimation(0, 0, fromXDelta, toXDelta);
		// Fill-after keeps the root at the end position once the animation ends instead of jumping
		// back.
		ta.setFillAfter(true);
		ta.setDuration(duration);
		// Without a root from showView nothing animates, though the invisible message below is
		// still queued.
		if (vRootView != null) {
			vRootView.startAnimation(ta);
		}
		// With the 300 ms duration this is 3600 ms. Counted from the show call, it lands after the
		// hide slide, which ends at 3300 ms.
		mHandler.sendEmptyMessageDelayed(WHAT_EXCEPTION_VIEW_INVISIBLE, 2 * duration + 3000);
	}

}
