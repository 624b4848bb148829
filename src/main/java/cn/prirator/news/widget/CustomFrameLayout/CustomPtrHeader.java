/*
 * Pull-to-refresh header that steps through a fixed sequence of 22 frames as the header is pulled,
 * then loops through them while refreshing. The ptr library drives it through PtrUIHandler
 * callbacks. onUIRefreshPrepare arms position tracking, and onUIPositionChange maps pull distance
 * to a frame and remembers its index in lastIndex. onUIRefreshBegin starts the looping task from
 * that index, and onUIRefreshComplete stops it. refreshState is the shared state that gates both
 * the position mapping and the task.
 */
package cn.prirator.news.widget.CustomFrameLayout;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.prirator.magazine.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class CustomPtrHeader extends FrameLayout implements PtrUIHandler {
    private static final String STATE_END_REFRESH = "STATE_END_REFRESH";
    private static final String STATE_PRE_REFRESH = "STATE_PRE_REFRESH";
    private static final String STATE_ON_REFRESH = "STATE_ON_REFRESH";
    /**
     * Created on the constructing thread's looper, so task runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Acts as a dead zone at the start of the pull and as overshoot allowance at the end.
     */
    private static final float OVER_PERCENT = 0.05f;
    /**
     * Milliseconds between frames while refreshing.
     */
    private static final int POST_DELAY = 48;
    /**
     * Null until the first onUIRefreshPrepare, so position changes are ignored before then.
     */
    private String refreshState;

    private ImageView imgView;

    private int lastIndex;//上一次帧索引位置
    private int cIndex;//当前帧索引位置

    public CustomPtrHeader(Context context) {
        super(context);
        init();
    }

    public CustomPtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomPtrHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private static int[] headerImgs = {
            R.drawable.loading00022,//第0位之前,只显示几号0号
            R.drawable.loading00021,//第1位
            R.drawable.loading00020,
            R.drawable.loading00019,
            R.drawable.loading00018,
            R.drawable.loading00017,
            R.drawable.loading00016,
            R.drawable.loading00015,
            R.drawable.loading00014,
            R.drawable.loading00013,
            R.drawable.loading00012,
            R.drawable.loading00011,
            R.drawable.loading00010,
            R.drawable.loading00009,
            R.drawable.loading00008,
            R.drawable.loading00007,
            R.drawable.loading00006,
            R.drawable.loading00005,//第17位
            R.drawable.loading00004,
            R.drawable.loading00003,
            R.drawable.loading00002,//第20位
            R.drawable.loading00001 //第21位
    };

    private void init() {
        imgView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.ptr_custom_header, this).findViewById(R.id.img_content);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        refreshState = STATE_PRE_REFRESH;
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        refreshState = STATE_ON_REFRESH;
        // The loop continues from the frame the pull left on screen, so there is no visible jump.
        cIndex = lastIndex;
        handler.postDelayed(task, POST_DELAY);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // task sees the new state on its next run and stops rescheduling, leaving the last frame
        // shown.
        refreshState = STATE_END_REFRESH;
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // The reference comparison holds because refreshState is only ever assigned one of the
        // string constants.
        if (refreshState == STATE_PRE_REFRESH) {
            // Pull ratio capped at 1.05. Example: posY at half the header height gives 0.5, then
            // round(0.45 * 21) = 9, the tenth frame; a full pull or more gives index 21, the last
            // frame.
            float percent = Math.min(1f + OVER_PERCENT, ptrIndicator.getCurrentPosY() * 1f / ptrIndicator.getHeaderHeight());
            int imgResId;
            if (percent > OVER_PERCENT) {
                imgResId = headerImgs[Math.round((percent - OVER_PERCENT) * (headerImgs.length - 1))];
            } else {
                // Below 5% of the header height the first frame is shown.
                imgResId = headerImgs[0];
            }
            lastIndex = Math.round((percent - OVER_PERCENT) * (headerImgs.length - 1));
            imgView.setImageResource(imgResId);
        }
    }

    /**
     * 添加定时任务实现往复效果
     */
    private final Runnable task = new Runnable() {

        @Override
        public void run() {
            if (STATE_ON_REFRESH.equals(refreshState)) {
                // Rescheduling happens before the frame is drawn, so the loop keeps its 48 ms pace
                // until refreshState changes.
                handler.postDelayed(this, POST_DELAY);
                int resID;
                // After index 21 the loop wraps back to frame 0.
                if (cIndex + 1 > headerImgs.length - 1) {
                    cIndex = 0;
                    resID = headerImgs[cIndex];
                } else {
                    resID = headerImgs[++cIndex];
                }
                imgView.setImageResource(resID);
            }
        }
    };

}
