/*
 * A LinearLayout that lines up header, a FrameLayout holding the refreshable view, and footer
 * along the scroll direction. It shows the header or footer by scrolling itself: a negative scroll
 * value reveals the header and a positive one the footer. Touches flow from onInterceptTouchEvent
 * and onTouchEvent through startDragIfPulled, which picks the edge, into pullEvent, which turns
 * finger distance into scroll and moves mState through RESET, PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH. Releasing past the threshold enters REFRESHING and calls the listener, and
 * the app ends it with onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.prirator.library.R;

import com.handmark.pulltorefresh.library.internal.Custom2LoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.RotateLoadingLayout;

/**
 * A view that pulls from its start or end edge to refresh: header, refreshable view and footer in a row,
 * the header and footer kept out of sight by negative padding until a pull scrolls them in.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	static final String LOG_TAG = "PullToRefresh";
	/**
	 * Finger distance is halved into scroll distance, and the furthest pull is half the view's
	 * length.
	 */
	static final float FRICTION = 2.0f;
	/**
	 * Length of each animated settle, in ms.
	 */
	static final int SMOOTH_SCROLL_DURATION_MS = 200;

	/**
	 * Scaled touch slop: moves shorter than this never start a drag.
	 */
	private int mTouchSlop;
	/**
	 * Position of the last handled move; reset when a drag starts.
	 */
	private float mLastMotionX, mLastMotionY;
	/**
	 * Where the gesture went down; pullEvent measures from here, so the slop distance counts
	 * toward the pull.
	 */
	private float mInitialMotionX, mInitialMotionY;
	/**
	 * True from the move that starts a pull until up, cancel or RESET.
	 */
	private boolean mIsBeingDragged = false;

	/**
	 * REFRESHING and MANUAL_REFRESHING both count as refreshing.
	 */
	private State mState = State.RESET;
	private Mode mMode = Mode.getDefault();
	/**
	 * Edge of the current or last pull; it picks the layout for state changes and the listener2
	 * callback. updateUIForMode sets it to mMode, with BOTH turned into PULL_FROM_START.
	 */
	private Mode mCurrentMode;

	T mRefreshableView;
	/**
	 * Given the view's full length in onSizeChanged, so the refreshable view fills the visible
	 * area while header and footer lie past its ends.
	 */
	private FrameLayout mRefreshableViewWrapper;

	/**
	 * When false, touches during a refresh are taken and dropped, so the refreshable view does not
	 * scroll.
	 */
	private boolean mScrollingWhileRefreshingEnabled = false;
	private boolean mOverScrollEnabled = true;

	/** the style of the layout attributes; setSpcialMode(true) swaps in CUSTOM2 */
	private AnimationStyle mAttrAnimationStyle = AnimationStyle.getDefault();
	/**
	 * Style of the header and footer in use now; setSpcialMode compares against it.
	 */
	private AnimationStyle mLoadingAnimationStyle;

	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	/**
	 * The settle animation now running, if any; it is stopped before a new one starts.
	 */
	private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			// Re-adds header and footer for the new mode and resizes them.
			updateUIForMode();
		}
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
	}

	/**
	 * Ends a refresh: the header or footer goes back out of sight.
	 */
	public final void onRefreshComplete() {
		// Acts only in a refreshing state; RESET also resets both layouts and scrolls back to 0.
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		// The two listener kinds exclude each other: setting one clears the other.
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/**
	 * @return one handle on the labels and pictures of both the header and the footer
	 */
	public final ILoadingLayout getLoadingLayoutProxy() {
		// A new proxy on each call, holding the header and footer that are current at this moment.
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		proxy.addLayout(mHeaderLayout);
		proxy.addLayout(mFooterLayout);
		return proxy;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}

	/**
	 * 特殊模式：头尾换成翻页样式（AnimationStyle.CUSTOM2：箭头、上一篇 / 下一篇标题、日期）。
	 * 换出的头尾按主题里的 PullToRefresh 属性建，布局里写的属性不再生效。
	 */
	public final void setSpcialMode(boolean special) {
		// setSpcialMode(true) gives CUSTOM2; false goes back to the style from the layout
		// attributes.
		AnimationStyle style = special ? AnimationStyle.CUSTOM2 : mAttrAnimationStyle;
		// Nothing is rebuilt when the wanted style is already in use.
		if (style == mLoadingAnimationStyle) {
			return;
		}
		// Old layouts are detached only when attached, since the mode may have kept one out.
		if (mHeaderLayout.getParent() == this) {
			removeView(mHeaderLayout);
		}
		if (mFooterLayout.getParent() == this) {
			removeView(mFooterLayout);
		}
		TypedArray a = getContext().obtainStyledAttributes(R.styleable.PullToRefresh);
		createLoadingLayouts(getContext(), style, a);
		// createLoadingLayouts has read its values by now, so the array can be recycled.
		a.recycle();
		// Attaches the new layouts where the mode calls for them and sizes them.
		updateUIForMode();
	}

	/**
	 * Whether a fling that runs past an edge of the refreshable view shows the header or footer for a moment.
	 */
	public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
		mOverScrollEnabled = enabled;
	}

	public final boolean isPullToRefreshOverScrollEnabled() {
		return mOverScrollEnabled;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// DISABLED and MANUAL_REFRESH_ONLY never intercept, so the refreshable view gets every
		// touch.
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		final int action = event.getAction() & MotionEvent.ACTION_MASK;

		// Up or cancel ends any drag; returning false lets the child still see the event.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		// Once dragging, the rest of the gesture is taken and handled in onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}

		switch (action) {
			case MotionEvent.ACTION_MOVE: {
				// Scrolling during a refresh is blocked by taking every move.
				if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
					return true;
				}
				startDragIfPulled(event);
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				// Start points are recorded only when the view sits at an edge that may be pulled.
				if (isReadyForPull()) {
					mLastMotionY = mInitialMotionY = event.getY();
					mLastMotionX = mInitialMotionX = event.getX();
					mIsBeingDragged = false;
				}
				break;
			}
		}
		// Returning true takes the gesture away from the refreshable view from this event on.
		return mIsBeingDragged;
	}

	/**
	 * Starts dragging once a move went past the touch slop towards an edge that the view is at.
	 */
	private void startDragIfPulled(MotionEvent event) {
		if (isReadyForPull()) {
			final float y = event.getY(), x = event.getX();
			final float diff, oppositeDiff;
			// diff runs along the pull direction, and oppositeDiff across it.
			if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
				diff = x - mLastMotionX;
				oppositeDiff = y - mLastMotionY;
			} else {
				diff = y - mLastMotionY;
				oppositeDiff = x - mLastMotionX;
			}
			final float absDiff = Math.abs(diff);

			// E.g. vertical, last y 100, now 130, x moved 5, slop 16: 30 beats both 16 and 5, and
			// the positive diff starts a header pull if the view is at its top.
			if (absDiff > mTouchSlop && absDiff > Math.abs(oppositeDiff)) {
				// The header is tried first; a pull toward the end also needs the mode to show a
				// header.
				if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
					// Last motion moves here, but initial motion stays at the down point.
					mLastMotionY = y;
					mLastMotionX = x;
					mIsBeingDragged = true;
					mCurrentMode = Mode.PULL_FROM_START;
				} else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
					mLastMotionY = y;
					mLastMotionX = x;
					mIsBeingDragged = true;
					mCurrentMode = Mode.PULL_FROM_END;
				}
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		// Same block as in interception: during a refresh the touch is swallowed.
		if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
			return true;
		}
		// A down flagged as touching a screen edge is not handled.
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE: {
				if (!mIsBeingDragged) {
					// the refreshable view didn't take the down event, so no intercept saw this move
					startDragIfPulled(event);
				} else {
					// Each move while dragging updates last motion, then pullEvent recomputes the
					// scroll from the down point.
					mLastMotionY = event.getY();
					mLastMotionX = event.getX();
					pullEvent();
				}
				if (mIsBeingDragged) {
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				if (isReadyForPull()) {
					mLastMotionY = mInitialMotionY = event.getY();
					mLastMotionX = mInitialMotionX = event.getX();
					// Claiming the down keeps the later moves coming here.
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// Release past the threshold refreshes only if a listener is set; without one,
					// the code below resets.
					if (mState == State.RELEASE_TO_REFRESH
							&& (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
						setState(State.REFRESHING, true);
						return true;
					}
					// Released while already refreshing, which needs scrolling during refresh
					// enabled: the scroll goes back to 0 and the state stays refreshing.
					if (isRefreshing()) {
						smoothScrollTo(0);
						return true;
					}
					// Released short of the threshold: back to RESET, which hides the layout.
					setState(State.RESET);
					return true;
				}
				break;
			}
		}
		return false;
	}

	/**
	 * @return the direction the refreshable view scrolls in, which is also the direction of the pull
	 */
	public abstract Orientation getPullToRefreshScrollDirection();

	/**
	 * Called from the constructor through init, before the subclass's own field initializers have
	 * run; the same holds for getPullToRefreshScrollDirection.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** @return true when the refreshable view is at its start edge (top, or left) */
	protected abstract boolean isReadyForPullStart();

	/** @return true when the refreshable view is at its end edge (bottom, or right) */
	protected abstract boolean isReadyForPullEnd();

	/**
	 * Called by the refreshable view when a fling runs past an edge.
	 *
	 * @param overScroll how far past the edge: negative past the start, positive past the end
	 */
	final void onRefreshableViewOverScrolled(int overScroll) {
		// Ignored when disabled, when the distance is 0, during a drag, or outside RESET.
		if (!mOverScrollEnabled || overScroll == 0 || mIsBeingDragged || mState != State.RESET) {
			return;
		}
		final LoadingLayout layout;
		// Only an edge whose layout the mode shows can bounce.
		if (overScroll < 0 && mMode.showHeaderLoadingLayout()) {
			layout = mHeaderLayout;
		} else if (overScroll > 0 && mMode.showFooterLoadingLayout()) {
			layout = mFooterLayout;
		} else {
			return;
		}
		int size = layout.getContentSize();
		// E.g. content size 80 and overScroll −120: the scroll jumps to −80, then
		// smoothScrollTo(0) eases it back.
		setHeaderScroll(Math.max(-size, Math.min(size, overScroll)));
		smoothScrollTo(0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size means a new maximum pull, so layout lengths and negative padding are redone
		// first.
		refreshLoadingViewsSize();
		ViewGroup.LayoutParams lp = mRefreshableViewWrapper.getLayoutParams();
		// Only the length along the pull direction is pinned; the other side keeps MATCH_PARENT.
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			if (lp.width != w) {
				lp.width = w;
				mRefreshableViewWrapper.requestLayout();
			}
		} else if (lp.height != h) {
			lp.height = h;
			mRefreshableViewWrapper.requestLayout();
		}
		// the sizes change during layout: lay out again afterwards
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	private void init(Context context, AttributeSet attrs) {
		// Orientation comes from the subclass, so header, content and footer line up along the
		// pull.
		setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
				? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// attrs is null with the one-argument constructor; then only the theme and the defaults
		// supply values.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
			// Unknown ptrMode values become PULL_FROM_START.
			mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
		}
		if (a.hasValue(R.styleable.PullToRefresh_ptrAnimationStyle)) {
			mAttrAnimationStyle = AnimationStyle.mapIntToValue(
					a.getInteger(R.styleable.PullToRefresh_ptrAnimationStyle, 0));
		}

		// The wrapper is added first; updateUIForMode later puts the header before it at index 0
		// and the footer after it.
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Layouts are built before recycle, since they read their attributes from the same array.
		createLoadingLayouts(context, mAttrAnimationStyle, a);

		if (a.hasValue(R.styleable.PullToRefresh_ptrRefreshableViewBackground)) {
			Drawable background = a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground);
			if (background != null) {
				mRefreshableView.setBackgroundDrawable(background);
			}
		}
		mOverScrollEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrOverScroll, true);
		// Defaults: overscroll bounce on, scrolling during refresh off.
		mScrollingWhileRefreshingEnabled = a.getBoolean(
				R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);
		a.recycle();

		// Attaches header and footer for the chosen mode.
		updateUIForMode();
	}

	private void createLoadingLayouts(Context context, AnimationStyle style, TypedArray a) {
		final Orientation orientation = getPullToRefreshScrollDirection();
		// Builds fresh layouts and records the style; attaching is left to updateUIForMode.
		mLoadingAnimationStyle = style;
		mHeaderLayout = style.createLoadingLayout(context, Mode.PULL_FROM_START, orientation, a);
		mFooterLayout = style.createLoadingLayout(context, Mode.PULL_FROM_END, orientation, a);
	}

	private boolean isPullToRefreshEnabled() {
		return mMode.permitsPullToRefresh();
	}

	private boolean isReadyForPull() {
		switch (mMode) {
			case PULL_FROM_START:
				return isReadyForPullStart();
			case PULL_FROM_END:
				return isReadyForPullEnd();
			case BOTH:
				// BOTH is ready at either edge.
				return isReadyForPullEnd() || isReadyForPullStart();
			// DISABLED and MANUAL_REFRESH_ONLY are never ready.
			default:
				return false;
		}
	}

	private void updateUIForMode() {
		// Wrap-content along the pull and filling across it; refreshLoadingViewsSize then passes
		// the layouts their length.
		final LinearLayout.LayoutParams lp = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
				? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
				: new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Removed before re-adding, because addView fails on a view that already has a parent.
		if (this == mHeaderLayout.getParent()) {
			removeView(mHeaderLayout);
		}
		if (mMode.showHeaderLoadingLayout()) {
			super.addView(mHeaderLayout, 0, lp);
		}
		if (this == mFooterLayout.getParent()) {
			removeView(mFooterLayout);
		}
		if (mMode.showFooterLoadingLayout()) {
			// A copy of the params, so header and footer do not share one object.
			super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(lp));
		}
		refreshLoadingViewsSize();
		// Fallback edge for as long as no pull has picked one.
		mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
	}

	private int getMaximumPullScroll() {
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			// E.g. height 800 gives 400.
			return Math.round(getWidth() / FRICTION);
		}
		return Math.round(getHeight() / FRICTION);
	}

	/**
	 * Makes the header and footer as long as the longest pull and hides them with negative padding.
	 */
	private void refreshLoadingViewsSize() {
		// E.g. height 800: the maximum pull is 400, each shown layout gets 480, and its end gets
		// padding −480, which puts it past the visible area. A full pull of 400 then leaves the
		// last 80 hidden.
		final int maximumPullScroll = (int) (getMaximumPullScroll() * 1.2f);
		final boolean horizontal = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
		int start = 0, end = 0;
		if (mMode.showHeaderLoadingLayout()) {
			if (horizontal) {
				mHeaderLayout.setWidth(maximumPullScroll);
			} else {
				mHeaderLayout.setHeight(maximumPullScroll);
			}
			// An end without a layout gets padding 0.
			start = -maximumPullScroll;
		}
		if (mMode.showFooterLoadingLayout()) {
			if (horizontal) {
				mFooterLayout.setWidth(maximumPullScroll);
			} else {
				mFooterLayout.setHeight(maximumPullScroll);
			}
			end = -maximumPullScroll;
		}
		if (horizontal) {
			setPadding(start, getPaddingTop(), end, getPaddingBottom());
		} else {
			setPadding(getPaddingLeft(), start, getPaddingRight(), end);
		}
	}

	private void pullEvent() {
		final float initialMotion, lastMotion;
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			initialMotion = mInitialMotionX;
			lastMotion = mLastMotionX;
		} else {
			initialMotion = mInitialMotionY;
			lastMotion = mLastMotionY;
		}

		final int newScrollValue;
		final LoadingLayout layout;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			// Footer pull, with the finger moving toward the start. E.g. down at 500, now at 300:
			// (500 − 300) / 2 = 100, a scroll of +100.
			newScrollValue = Math.round(Math.max(initialMotion - lastMotion, 0) / FRICTION);
			layout = mFooterLayout;
		} else {
			// Header pull: down at 100, now at 300 gives −100; moving back past the down point
			// clamps at 0.
			newScrollValue = Math.round(Math.min(initialMotion - lastMotion, 0) / FRICTION);
			layout = mHeaderLayout;
		}
		// getContentSize is the threshold between pulling and release-to-refresh.
		final int itemDimension = layout.getContentSize();

		setHeaderScroll(newScrollValue);

		// While refreshing, the scroll still follows the finger, but neither the state nor the
		// picture changes.
		if (newScrollValue != 0 && !isRefreshing()) {
			// Fraction of the threshold pulled: 100 over a content size of 80 is 1.25; the max
			// with 1 avoids dividing by 0.
			layout.onPull(Math.abs(newScrollValue) / (float) Math.max(itemDimension, 1));

			// Within the threshold, any other state becomes PULL_TO_REFRESH, including
			// RELEASE_TO_REFRESH after pulling back; past it, only PULL_TO_REFRESH moves on to
			// RELEASE_TO_REFRESH.
			if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
				setState(State.PULL_TO_REFRESH);
			} else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	private void setHeaderScroll(int value) {
		final int maximumPullScroll = getMaximumPullScroll();
		// Clamped to ± the maximum pull: with height 800, −450 becomes −400.
		value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			scrollTo(value, 0);
		} else {
			scrollTo(0, value);
		}
	}

	private int getHeaderScroll() {
		// Reads back the value that setHeaderScroll wrote.
		return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
	}

	private void setState(State state) {
		setState(state, true);
	}

	/**
	 * doScroll matters only for the refreshing states.
	 */
	private void setState(State state, boolean doScroll) {
		mState = state;
		switch (mState) {
			case RESET:
				// Both layouts reset whatever the edge, and the scroll eases back to 0.
				mIsBeingDragged = false;
				mHeaderLayout.reset();
				mFooterLayout.reset();
				smoothScrollTo(0);
				break;
			// Only the layout of the current edge changes its picture.
			case PULL_TO_REFRESH:
				(mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout).pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				(mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout).releaseToRefresh();
				break;
			case REFRESHING:
			case MANUAL_REFRESHING:
				onRefreshing(doScroll);
				break;
		}
	}

	private void onRefreshing(boolean doScroll) {
		// refreshing() goes to every shown layout, not just the pulled one.
		if (mMode.showHeaderLoadingLayout()) {
			mHeaderLayout.refreshing();
		}
		if (mMode.showFooterLoadingLayout()) {
			mFooterLayout.refreshing();
		}
		// Scrolls so the refreshing layout's content is fully shown: −content size for the header,
		// +content size for the footer.
		if (doScroll) {
			smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END
					? mFooterLayout.getContentSize() : -mHeaderLayout.getContentSize());
		}
		// The single-method listener wins; listener2 is told the edge, and gets no call when
		// mCurrentMode is neither edge.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void smoothScrollTo(int newScrollValue) {
		// Stops the previous animation, so two runnables never fight over the scroll.
		if (mCurrentSmoothScrollRunnable != null) {
			mCurrentSmoothScrollRunnable.stop();
			mCurrentSmoothScrollRunnable = null;
		}
		final int oldScrollValue = getHeaderScroll();
		// Already there: nothing is posted and the field stays null.
		if (oldScrollValue != newScrollValue) {
			mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue);
			post(mCurrentSmoothScrollRunnable);
		}
	}

	/**
	 * Moves the header scroll from one value to another over SMOOTH_SCROLL_DURATION_MS.
	 */
	final class SmoothScrollRunnable implements Runnable {
		private final Interpolator mInterpolator = new DecelerateInterpolator();
		private final int mScrollTo;
		private final int mScrollFrom;
		private boolean mContinueRunning = true;
		/**
		 * −1 marks that the first frame has not run yet.
		 */
		private long mStartTime = -1;

		SmoothScrollRunnable(int from, int to) {
			mScrollFrom = from;
			mScrollTo = to;
		}

		@Override
		public void run() {
			// The first run only records the start time and leaves the scroll where it is.
			int current = mScrollFrom;
			if (mStartTime == -1) {
				mStartTime = SystemClock.uptimeMillis();
			} else {
				long elapsed = SystemClock.uptimeMillis() - mStartTime;
				// Capped at 1, so a late frame lands exactly on the target.
				float progress = Math.min(1f, elapsed / (float) SMOOTH_SCROLL_DURATION_MS);
				// E.g. −80 to 0 at progress 0.5: decelerate gives 0.75, so −80 + 60 = −20.
				current = mScrollFrom + Math.round((mScrollTo - mScrollFrom) * mInterpolator.getInterpolation(progress));
				setHeaderScroll(current);
			}
			// Repeats on each animation frame until the target is reached or stop is called.
			if (mContinueRunning && current != mScrollTo) {
				postOnAnimation(this);
			}
		}

		void stop() {
			// Flag and removeCallbacks together: a run already under way will not post itself
			// again.
			mContinueRunning = false;
			removeCallbacks(this);
		}
	}

	/**
	 * The int values are those of the ptrMode attribute.
	 */
	public static enum Mode {

		/** no pull at all */
		DISABLED(0x0),

		/** pull from the start: down from the top, or right from the left edge */
		PULL_FROM_START(0x1),

		/** pull from the end: up from the bottom, or left from the right edge */
		PULL_FROM_END(0x2),

		/**
		 * Both edges: the bits of the two values above combined.
		 */
		BOTH(0x3),

		/** no pull by the user */
		MANUAL_REFRESH_ONLY(0x4);

		static Mode getDefault() {
			return PULL_FROM_START;
		}

		/** maps the ptrMode attribute's value */
		static Mode mapIntToValue(final int modeInt) {
			// Linear search; values that match nothing fall back to the default.
			for (Mode value : Mode.values()) {
				if (modeInt == value.mIntValue) {
					return value;
				}
			}
			return getDefault();
		}

		private final int mIntValue;

		Mode(int modeInt) {
			mIntValue = modeInt;
		}

		boolean permitsPullToRefresh() {
			// These two modes never start a pull from touch.
			return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
		}

		public boolean showHeaderLoadingLayout() {
			// MANUAL_REFRESH_ONLY shows a header even though it permits no pull.
			return this == PULL_FROM_START || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}

		public boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static enum Orientation {
		VERTICAL, HORIZONTAL
	}

	/**
	 * The look of the header and footer (attribute ptrAnimationStyle).
	 * This fork has the rotating picture and the page-turning CUSTOM2; the attribute's flip and custom1 get the rotating one.
	 */
	public static enum AnimationStyle {
		ROTATE,

		CUSTOM2;

		static AnimationStyle getDefault() {
			return ROTATE;
		}

		static AnimationStyle mapIntToValue(int modeInt) {
			// Only 0x3 picks CUSTOM2; every other value, unknown ones included, picks ROTATE.
			return modeInt == 0x3 ? CUSTOM2 : ROTATE;
		}

		LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs) {
			// Each call builds a new layout, which is how setSpcialMode replaces both.
			if (this == CUSTOM2) {
				return new Custom2LoadingLayout(context, mode, orientation, this, attrs);
			}
			return new RotateLoadingLayout(context, mode, orientation, ROTATE, attrs);
		}
	}

	static enum State {
		/**
		 * Normal path: RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, then RESET through
		 * onRefreshComplete.
		 */
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
	}

	/**
	 * Called when a pull in either direction was released past its threshold.
	 */
	public static interface OnRefreshListener<V extends View> {
		/**
		 * Gets this view; call onRefreshComplete when the work is done.
		 */
		public void onRefresh(final PullToRefreshBase<V> refreshView);
	}

	/**
	 * Called with the direction of the pull that was released past its threshold.
	 */
	public static interface OnRefreshListener2<V extends View> {
		/**
		 * Start-edge pulls call onPullDownToRefresh and end-edge pulls onPullUpToRefresh,
		 * horizontal views included.
		 */
		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}
}
