/*
 * Shows a short notice bar that slides in, stays about three seconds and slides out, timed by
 * messages to a Handler. showView cancels pending messages, then posts SHOW at once and HIDE after
 * 3000 ms. Each of these calls starAnimation, which runs a vertical TranslateAnimation on the root
 * layout handed to showView and schedules an INVISIBLE message. NormalStateView adds this bar to
 * its root layout before calling showView and setTxtTips.
 */
package cn.cyretix.basetask.widget;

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

import cn.mireza.R;

public class ResultTopSmallExceptionlView extends RelativeLayout {
    private ImageView vImgTips;//异常提示图片
    private TextView vTextTips;//提示文本
    private static final int WHAT_EXCEPTION_VIEW_SHOW = 0;
    private static final int WHAT_EXCEPTION_VIEW_HIDE = 1;//做延时
    private static final int WHAT_EXCEPTION_VIEW_INVISIBLE = 2;
    private static final int ani_switch_time = 300;//动画切换时间
    private RelativeLayout vRootView;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this view, and that thread must have one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The slide distance is the bar height: with getY() at 0 and weiyi of 40 px, SHOW
            // moves from -40 to 0 and HIDE from 0 to -40; any other message hides the bar.
            int weiyi = getResources().getDimensionPixelSize(R.dimen.exception_view_height_small);
            if (msg.what == WHAT_EXCEPTION_VIEW_SHOW) {
                float fromYDelta = getY() - weiyi;
                float toYDelta = getY();
                starAnimation(fromYDelta, toYDelta, ani_switch_time);
            } else if (WHAT_EXCEPTION_VIEW_HIDE == msg.what) {
                float fromYDelta = getY();
                float toYDelta = getY() - weiyi;
                starAnimation(fromYDelta, toYDelta, ani_switch_time);
            } else {
                setVisibility(INVISIBLE);
            }
        }
    };

    public ResultTopSmallExceptionlView(Context context) {
        super(context);
        init();
    }

    public ResultTopSmallExceptionlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResultTopSmallExceptionlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.view_status_normal_top_small_exception, this);
        // Full width, with a height taken from the same dimension the handler uses as its slide
        // distance.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimensionPixelOffset(R.dimen.exception_view_height_small)));
        setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        vTextTips = (TextView) findViewById(R.id.topSmall_textView_tips);
        vImgTips = (ImageView) findViewById(R.id.topSmall_imageView_closeTips);
        vImgTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only hides the bar; messages already queued still run, so a pending HIDE still
                // animates the root layout afterwards.
                setVisibility(INVISIBLE);
            }
        });
    }

    public void showView(RelativeLayout mRootView) {
        this.vRootView = mRootView;
        setVisibility(VISIBLE);
        // Clearing all three kinds first makes a repeated call restart the cycle, instead of
        // letting an earlier HIDE or INVISIBLE cut the new notice short.
        mHandler.removeMessages(WHAT_EXCEPTION_VIEW_INVISIBLE);
        mHandler.removeMessages(WHAT_EXCEPTION_VIEW_SHOW);
        mHandler.removeMessages(WHAT_EXCEPTION_VIEW_HIDE);
        mHandler.sendEmptyMessage(WHAT_EXCEPTION_VIEW_SHOW);
        // One call gives this timeline: SHOW at 0 ms schedules INVISIBLE at 3600 ms, and HIDE at
        // 3000 ms slides out and schedules another INVISIBLE at 6600 ms.
        mHandler.sendEmptyMessageDelayed(WHAT_EXCEPTION_VIEW_HIDE, 3000);
    }

    /**
     * 设置提示文本
     */
    public void setTxtTips(String msg) {
        // Null or empty text keeps the previous message.
        if (!TextUtils.isEmpty(msg)) {
            vTextTips.setText(msg);
        }
    }

    /**
     * 设置提示图片
     */
    public void setImgTips() {

    }

    private void starAnimation(float fromXDelta, float toXDelta, int ani_switch_time) {
        // Both arguments go in as the Y deltas while X stays 0; setFillAfter keeps the root layout
        // at the end position once the animation finishes.
        TranslateAnimation ta = new TranslateAnimation(0, 0, fromXDelta, toXDelta);
        ta.setFillAfter(true);
        ta.setDuration(ani_switch_time);
        if (vRootView != null) {
            vRootView.startAnimation(ta);
        }
        // The delay is twice the duration plus 3000 ms, so with 300 ms it comes to 3600 ms after
        // this call that the bar turns INVISIBLE.
        mHandler.sendEmptyMessageDelayed(WHAT_EXCEPTION_VIEW_INVISIBLE, ani_switch_time * 2 + 3000);
    }
}
