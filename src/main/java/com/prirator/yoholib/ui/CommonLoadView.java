/*
 * Shows one of three overlay states: an animated loading image, a warning with a reload action, or
 * an empty-data image or text. startLoading() posts a delayed INVALIDATE message. While isLoading
 * stays true, WorkHandler advances a progress counter on each tick, maps it to a frame through
 * CommonLoadUtil, and reposts itself. The finishing methods remove pending ticks and swap
 * visibility, and the reload text forwards clicks to an IReloadListener.
 */
package com.prirator.yoholib.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yoholib.R;

import java.lang.ref.WeakReference;

public class CommonLoadView extends RelativeLayout {

    /**
     * Created in init() with Handler's no-argument constructor, which binds to the calling
     * thread's Looper, so the view must be built on a thread that has one.
     */
    private WorkHandler mHandler;
    private static final int INVALIDATE = 1911;
    private ImageView mLoading;
    private ImageView mEmpty;
    private TextView vPromptTxt;
    private View vLoadLayout;
    private LinearLayout vWarnLayout;
    private TextView vReloadTxt;
    private TextView vWarnText;

    private IReloadListener mReloadListener;
    private int mType = 0;
    /**
     * Progress grows by mProgresStep each tick and is taken modulo mMax. With a step of 1 and a
     * max of 22, equal to the frame count, each tick moves the fraction by 1/22, about one frame,
     * and a cycle takes 22 ticks, about 1.1 s at 50 ms each.
     */
    private float mCurrentProgress = 0;
    private float mProgresStep = 1.0f;
    private float mMax = 22.0f;
    private static long INVALIDATE_TIME = 50;
    /**
     * Read by WorkHandler on every tick; once false, the next tick stops reposting.
     */
    private boolean isLoading;

    /**
     * 黑色菊花
     */
    public static final int TYPE_BLACK = 0;

    /**
     * 白色菊花
     */
    public static final int TYPE_WHITE = 1;

    public interface IReloadListener {
        void onReload();
    }

    public CommonLoadView(Context context) {
        super(context);
        init(context);

    }

    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.common_load_view, this, true);
        mLoading = (ImageView) v.findViewById(R.id.load_img);
        mEmpty=(ImageView)v.findViewById(R.id.load_empty);
        vPromptTxt = (TextView) v.findViewById(R.id.prompt_txt);
        vLoadLayout = v.findViewById(R.id.load_layout);
        vWarnLayout = (LinearLayout) v.findViewById(R.id.warn_layout);
        vReloadTxt = (TextView) v.findViewById(R.id.reload_txt);
        vWarnText = (TextView) v.findViewById(R.id.warn_txt);
        vReloadTxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 重新加载数据
                if (mReloadListener != null) {
                    mReloadListener.onReload();
                }


            }
        });
        // The handler holds this view only weakly, so pending delayed ticks do not keep a detached
        // view reachable.
        mHandler = new WorkHandler(this);

        // Fills the shared frame table with the default style before any tick reads it.
        CommonLoadUtil.setType(mType);
    }

    public CommonLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonLoadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The first tick is posted before isLoading is set. When called on the looper's thread, this
     * still works because the message is delivered after this method returns, when the flag is
     * already true.
     */
    public void startLoading() {
        vLoadLayout.setVisibility(View.VISIBLE);
        vLoadLayout.setClickable(true);
        mLoading.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(INVALIDATE, INVALIDATE_TIME);
        vPromptTxt.setVisibility(View.GONE);
        mEmpty.setVisibility(View.GONE);
        vWarnLayout.setVisibility(View.GONE);
        isLoading = true;
    }

    public void startLoading(boolean gray_translucent) {
        vLoadLayout.setVisibility(View.VISIBLE);
        vLoadLayout.setClickable(true);
        // Also tints the loading layout with the gray_translucent color; that background stays
        // after later state changes, since no method here resets it.
        vLoadLayout.setBackgroundColor(getResources().getColor(R.color.gray_translucent));
        mLoading.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(INVALIDATE, INVALIDATE_TIME);
        vPromptTxt.setVisibility(View.GONE);
        mEmpty.setVisibility(View.GONE);
        vWarnLayout.setVisibility(View.GONE);
        isLoading = true;
    }

    /**
     * Removing INVALIDATE stops the animation at once instead of waiting for the next tick to see
     * isLoading false; the layout is then hidden and non-clickable.
     */
    public void loadSuccess() {
        mLoading.setVisibility(View.GONE);
        mHandler.removeMessages(INVALIDATE);
        vPromptTxt.setVisibility(View.GONE);
        mEmpty.setVisibility(View.GONE);
        vLoadLayout.setVisibility(View.GONE);
        vLoadLayout.setClickable(false);
        isLoading = false;
    }

    /**
     * Leaves vLoadLayout's visibility unchanged, so the warning shows only if the layout is
     * already visible, as after startLoading(); the layout stays clickable and takes taps behind
     * the warning.
     */
    public void loadFailed() {
        mLoading.setVisibility(View.GONE);
        mHandler.removeMessages(INVALIDATE);
        vPromptTxt.setVisibility(View.GONE);
        mEmpty.setVisibility(View.GONE);
        vWarnLayout.setVisibility(View.VISIBLE);
        vWarnText.setText(getContext().getString(R.string.network_error));
        vLoadLayout.setClickable(true);
        isLoading = false;
    }
    /**
     * Unlike the no-argument version, shows the caller's text and makes the layout non-clickable.
     */
    public void loadFailed(String reason) {
        mLoading.setVisibility(View.GONE);
        mHandler.removeMessages(INVALIDATE);
        vPromptTxt.setVisibility(View.GONE);
        mEmpty.setVisibility(View.GONE);
        vWarnLayout.setVisibility(View.VISIBLE);
        vWarnText.setText(reason);
        vLoadLayout.setClickable(false);
        isLoading = false;
    }

    public void networkError() {
        mLoading.setVisibility(View.GONE);
        mHandler.removeMessages(INVALIDATE);
        vPromptTxt.setVisibility(View.GONE);
        mEmpty.setVisibility(View.GONE);
        vWarnLayout.setVisibility(View.VISIBLE);
        vWarnText.setText(getContext().getString(R.string.network_error));
        vLoadLayout.setClickable(true);
        isLoading = false;
    }

    /**
     * Shows only the empty image; the no-data string goes into the prompt, but the prompt stays
     * hidden.
     */
    public void noData() {
        mLoading.setVisibility(View.GONE);
        mHandler.removeMessages(INVALIDATE);
        vLoadLayout.setVisibility(View.VISIBLE);
        vWarnLayout.setVisibility(View.GONE);
        vPromptTxt.setVisibility(View.GONE);
        mEmpty.setVisibility(View.VISIBLE);
        vPromptTxt.setText(getContext().getString(R.string.nodata));
        vLoadLayout.setClickable(false);
    }

    public void noData(String text) {
        mLoading.setVisibility(View.GONE);
        mHandler.removeMessages(INVALIDATE);
        vLoadLayout.setVisibility(View.VISIBLE);
        vWarnLayout.setVisibility(View.GONE);
        mEmpty.setVisibility(View.GONE);
        vPromptTxt.setVisibility(View.VISIBLE);
        vPromptTxt.setText(text);
        vLoadLayout.setClickable(false);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setReloadListener(IReloadListener mReloadListener) {
        this.mReloadListener = mReloadListener;
    }

    /**
     * Rewrites the static frame table shared by every CommonLoadView, not just this one.
     */
    public void setLoadStyle(int style) {
        this.mType = style;
        CommonLoadUtil.setType(mType);
    }

    /**
     * Static, with a WeakReference, so queued messages do not hold the view; once the view is
     * collected, ticks are dropped and the chain ends.
     */
    private static class WorkHandler extends Handler {
        private WeakReference<CommonLoadView> mOuter;

        public WorkHandler(CommonLoadView view) {
            mOuter = new WeakReference<CommonLoadView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            CommonLoadView outer = mOuter.get();
            try {
                if (null == outer)
                    return;
                switch (msg.what) {
                    case INVALIDATE: {
                        if (outer.isLoading) {
                            outer.mCurrentProgress += outer.mProgresStep;
                            // 由当前帧计算动画进度, 以选择当前显示的 IMAGE
                            float cy = (outer.mCurrentProgress % outer.mMax) / outer.mMax;
                            outer.mLoading.setImageResource(CommonLoadUtil.getImgResIdByScale(cy));
                            sendEmptyMessageDelayed(INVALIDATE, INVALIDATE_TIME);
                        } else {
                            // Clears any other queued ticks so no further frames are drawn.
                            removeMessages(INVALIDATE);
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
