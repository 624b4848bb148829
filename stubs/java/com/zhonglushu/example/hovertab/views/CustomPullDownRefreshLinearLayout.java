// Stand-in for zhonglushu hovertab's CustomPullDownRefreshLinearLayout (the HoverTab sample is not served by any
// registry): a pager of scrolling pages with a header and a tab bar hovering over them (the header scrolls away, the
// tab sticks at the top), and a pull-down-to-refresh header. Views are built in code.
package com.zhonglushu.example.hovertab.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirator.app.community.R;
import com.zhonglushu.example.hovertab.HoverTabActivity;
import com.zhonglushu.example.hovertab.observable.ObservableListView;
import com.zhonglushu.example.hovertab.observable.Scrollable;

/**
 * Holds, top to bottom, a refresh header (hidden above the top until pulled) and a body where the pager
 * ({@code R.id.com_zhonglushu_example_hovertab_pager}) lies under the hovering header and tab bar. If the layout
 * that inflates it already holds a ViewPager with that id, that pager is moved into the body; otherwise one is made.
 * <p>
 * A downward drag while {@link HoverTabActivity#isReadyForPullStart()} pulls the refresh header; released past its
 * height it starts a refresh. A vertical drag that starts on the hovering views scrolls the page's list.
 */
public class CustomPullDownRefreshLinearLayout extends LinearLayout {

    /** Told when a pull-down refresh starts. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";

    private static final int STATE_NORMAL = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private static final int REFRESH_HEADER_HEIGHT_DIP = 60;
    private static final float PULL_RESISTANCE = 2f;
    private static final long ANIMATION_DURATION = 200;

    private HoverTabActivity mActivity;
    private OnRefreshListener mOnRefreshListener;

    private final LinearLayout mRefreshHeader;
    private final ProgressBar mRefreshProgress;
    private final TextView mRefreshText;
    private final int mRefreshHeaderHeight;
    private ValueAnimator mRefreshAnimator;

    private final FrameLayout mBody;
    private final LinearLayout mHoverContainer;
    private ViewPager mPager;
    private View mHoverHeaderView;
    private View mHoverTabView;
    private int mHeadHeight;
    private int mTabHeight;

    private int mState = STATE_NORMAL;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mPullStartY;
    private boolean mDownOnHover;
    private boolean mPulling;
    private boolean mForwarding;
    private boolean mForwardNeedsDown;
    private View mForwardTarget;

    public CustomPullDownRefreshLinearLayout(Context context) {
        this(context, null);
        ensurePager();
    }

    public CustomPullDownRefreshLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                REFRESH_HEADER_HEIGHT_DIP, getResources().getDisplayMetrics());

        mRefreshHeader = new LinearLayout(context);
        mRefreshHeader.setOrientation(HORIZONTAL);
        mRefreshHeader.setGravity(Gravity.CENTER);
        mRefreshProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mRefreshProgress.setVisibility(GONE);
        mRefreshHeader.addView(mRefreshProgress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mRefreshText = new TextView(context);
        mRefreshText.setText(TEXT_PULL);
        mRefreshText.setPadding(mRefreshHeaderHeight / 6, 0, 0, 0);
        mRefreshHeader.addView(mRefreshText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mRefreshHeaderHeight);
        headerParams.topMargin = -mRefreshHeaderHeight;
        addView(mRefreshHeader, headerParams);

        mBody = new FrameLayout(context);
        mHoverContainer = new LinearLayout(context);
        mHoverContainer.setOrientation(VERTICAL);
        mBody.addView(mHoverContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensurePager();
    }

    private void ensurePager() {
        if (mPager != null) {
            return;
        }
        View found = findViewById(R.id.com_zhonglushu_example_hovertab_pager);
        if (found instanceof ViewPager) {
            mPager = (ViewPager) found;
            ((ViewGroup) mPager.getParent()).removeView(mPager);
        } else {
            mPager = new ViewPager(getContext());
            mPager.setId(R.id.com_zhonglushu_example_hovertab_pager);
        }
        // the pager lies under the hovering views
        mBody.addView(mPager, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mBody, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setActivity(HoverTabActivity activity) {
        mActivity = activity;
    }

    public void setmOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /** Sets the header that hovers above the tab bar and scrolls out of sight as the page's list scrolls up. */
    public void setHoverHeaderView(View view) {
        if (mHoverHeaderView != null) {
            mHoverContainer.removeView(mHoverHeaderView);
        }
        mHoverHeaderView = view;
        mHeadHeight = 0;
        if (view != null) {
            mHoverContainer.addView(view, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Sets the tab bar, which hovers under the header and stays at the top once the header is out of sight.
     *
     * @param neededmeasureHeight true to measure the header and the tab bar now, so their heights are known
     *                            to the pages made before the first layout; false to take them from the layout
     */
    public void setHoverTabView(View view, boolean neededmeasureHeight) {
        if (mHoverTabView != null) {
            mHoverContainer.removeView(mHoverTabView);
        }
        mHoverTabView = view;
        mTabHeight = 0;
        if (view != null) {
            mHoverContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (neededmeasureHeight) {
            measureHoverViews();
        }
    }

    private void measureHoverViews() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mHoverHeaderView != null && mHoverHeaderView.getVisibility() != GONE) {
            mHoverHeaderView.measure(widthSpec, heightSpec);
            mHeadHeight = mHoverHeaderView.getMeasuredHeight();
        }
        if (mHoverTabView != null && mHoverTabView.getVisibility() != GONE) {
            mHoverTabView.measure(widthSpec, heightSpec);
            mTabHeight = mHoverTabView.getMeasuredHeight();
        }
    }

    /** @return the height of the hovering header, the part that scrolls out of sight */
    public int getmHeadHeight() {
        return mHeadHeight;
    }

    /** @return the height of the tab bar */
    public int getTabHeight() {
        return mTabHeight;
    }

    /** @return the height of the header and the tab bar together: the space each page keeps at its top */
    public int getHeaderHeight() {
        return mHeadHeight + mTabHeight;
    }

    /** Moves the hovering header and tab bar up by {@code scrollY} px. */
    public void translateTab(int scrollY, boolean animated) {
        mHoverContainer.animate().cancel();
        if (animated) {
            mHoverContainer.animate().translationY(-scrollY).setDuration(ANIMATION_DURATION).start();
        } else {
            mHoverContainer.setTranslationY(-scrollY);
        }
    }

    /** Shows the refresh header and starts a refresh, as if the user had pulled. */
    public void setManualRefreshing() {
        if (mState != STATE_REFRESHING) {
            startRefreshing();
        }
    }

    /** Hides the refresh header: the refresh has finished. */
    public void onRefreshComplete() {
        mState = STATE_NORMAL;
        mRefreshProgress.setVisibility(GONE);
        mRefreshText.setText(TEXT_PULL);
        animateRefreshHeaderTo(-mRefreshHeaderHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHoverHeaderView != null) {
            mHeadHeight = mHoverHeaderView.getVisibility() == GONE ? 0 : Math.max(mHoverHeaderView.getHeight(), 0);
        }
        if (mHoverTabView != null) {
            mTabHeight = mHoverTabView.getVisibility() == GONE ? 0 : Math.max(mHoverTabView.getHeight(), 0);
        }
        // every page, including pages just added by the pager, keeps the space the hovering views need
        if (mPager != null) {
            for (int i = 0; i < mPager.getChildCount(); i++) {
                View scroll = mPager.getChildAt(i).findViewById(R.id.scroll);
                if (scroll instanceof ObservableListView) {
                    ((ObservableListView) scroll).setHeaderSpace(getHeaderHeight(), mHeadHeight);
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOnHover = isOnHoverViews(ev);
                mPulling = false;
                mForwarding = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mForwarding) {
            forwardToScrollable(ev);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mForwarding = false;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // no child took the touch: keep it, a drag may still pull the refresh header
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOnHover = isOnHoverViews(ev);
                mPulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    startDragIfNeeded(ev);
                    return true;
                }
                int offset = (int) ((ev.getY() - mPullStartY) / PULL_RESISTANCE);
                if (offset <= 0) {
                    // pushed back up past the start: the list scrolls again
                    mPulling = false;
                    mState = STATE_NORMAL;
                    setRefreshHeaderOffset(-mRefreshHeaderHeight);
                    startForwarding(ev);
                    return true;
                }
                setRefreshHeaderOffset(offset - mRefreshHeaderHeight);
                mState = offset >= mRefreshHeaderHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULLING;
                mRefreshText.setText(mState == STATE_RELEASE_TO_REFRESH ? TEXT_RELEASE : TEXT_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (mState == STATE_RELEASE_TO_REFRESH && action == MotionEvent.ACTION_UP) {
                        startRefreshing();
                    } else {
                        mState = STATE_NORMAL;
                        mRefreshText.setText(TEXT_PULL);
                        animateRefreshHeaderTo(-mRefreshHeaderHeight);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Takes a vertical drag: as a pull of the refresh header, or to pass it on to the page's list. */
    private boolean startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && mState != STATE_REFRESHING && mActivity != null && mActivity.isReadyForPullStart()) {
            mPulling = true;
            mPullStartY = ev.getY();
            return true;
        }
        return mDownOnHover && startForwarding(ev);
    }

    private boolean isOnHoverViews(MotionEvent ev) {
        if (mHoverContainer.getChildCount() == 0 || mHoverContainer.getHeight() == 0) {
            return false;
        }
        float top = mBody.getTop() + mHoverContainer.getTop() + mHoverContainer.getTranslationY();
        return ev.getY() >= top && ev.getY() < top + mHoverContainer.getHeight();
    }

    private boolean startForwarding(MotionEvent ev) {
        Scrollable scrollable = mActivity != null ? mActivity.getCurrentScrollableView() : null;
        if (!(scrollable instanceof View)) {
            return false;
        }
        mForwardTarget = (View) scrollable;
        mForwarding = true;
        // sent with the next event, after the child that had the touch has been cancelled
        mForwardNeedsDown = true;
        return true;
    }

    private void forwardToScrollable(MotionEvent ev) {
        if (mForwardTarget == null) {
            return;
        }
        if (mForwardNeedsDown) {
            mForwardNeedsDown = false;
            // the list starts its own gesture where the finger is now
            MotionEvent down = MotionEvent.obtain(ev);
            down.setAction(MotionEvent.ACTION_DOWN);
            dispatchToScrollable(down);
            down.recycle();
        }
        dispatchToScrollable(ev);
    }

    private void dispatchToScrollable(MotionEvent ev) {
        int[] self = new int[2];
        int[] target = new int[2];
        getLocationOnScreen(self);
        mForwardTarget.getLocationOnScreen(target);
        MotionEvent event = MotionEvent.obtain(ev);
        event.offsetLocation(self[0] - target[0], self[1] - target[1]);
        mForwardTarget.dispatchTouchEvent(event);
        event.recycle();
    }

    private void startRefreshing() {
        mState = STATE_REFRESHING;
        mRefreshProgress.setVisibility(VISIBLE);
        mRefreshText.setText(TEXT_REFRESHING);
        animateRefreshHeaderTo(0);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    private void setRefreshHeaderOffset(int topMargin) {
        if (mRefreshAnimator != null) {
            mRefreshAnimator.cancel();
        }
        applyRefreshHeaderMargin(topMargin);
    }

    private void applyRefreshHeaderMargin(int topMargin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshHeader.getLayoutParams();
        if (lp.topMargin != topMargin) {
            lp.topMargin = topMargin;
            mRefreshHeader.setLayoutParams(lp);
        }
    }

    private void animateRefreshHeaderTo(int topMargin) {
        if (mRefreshAnimator != null) {
            mRefreshAnimator.cancel();
        }
        int from = ((LinearLayout.LayoutParams) mRefreshHeader.getLayoutParams()).topMargin;
        if (from == topMargin) {
            return;
        }
        mRefreshAnimator = ValueAnimator.ofInt(from, topMargin);
        mRefreshAnimator.setDuration(ANIMATION_DURATION);
        mRefreshAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyRefreshHeaderMargin((Integer) animation.getAnimatedValue());
            }
        });
        mRefreshAnimator.start();
    }
}
