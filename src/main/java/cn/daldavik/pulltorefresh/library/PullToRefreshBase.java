/*
 * Lays out a header LoadingLayout, the refreshable view inside a FrameLayout wrapper, and a footer
 * LoadingLayout in one vertical column, and turns vertical drags at the refreshable view's edges
 * into scrolling of this whole view. Touches go through onInterceptTouchEvent or onTouchEvent to
 * startDragIfPulled, which picks the direction, then to pullEvent, which scrolls and moves between
 * the State values. A release past the threshold sets REFRESHING, which starts the loading frames
 * and calls the refresh listener. The caller ends a refresh with onRefreshComplete, which resets
 * both layouts and animates the scroll back to 0. Subclasses supply the view and the two edge
 * tests.
 */
package cn.daldavik.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.daldavik.pulltorefresh.library.internal.LoadingLayout;
import cn.prirator.magazine.R;

/**
 * 下拉刷新 / 上拉加载的基类：纵向排列 头部 - 可刷新的 view - 尾部，
 * 头尾用负的 padding 藏在可见区域之外，拖动时滚动本 view 把它们拉出来。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The view scrolls one pixel for every two pixels of finger movement, and the longest pull is
	 * half this view's height.
	 */
	static final float FRICTION = 2.0f;
	static final int SMOOTH_SCROLL_DURATION_MS = 200;

	/** 加载动画的款式；LoadingView、StateDialog 和下拉头都按它取帧图 */
	public static Gender mGender = Gender.boy;

	/**
	 * Minimum finger movement, in pixels, before a move counts as a drag.
	 */
	private int mTouchSlop;
	private float mLastMotionX, mLastMotionY;
	/**
	 * The pull distance is measured from here, the point where the touch went down, not from the
	 * last move.
	 */
	private float mInitialMotionY;
	private boolean mIsBeingDragged = false;

	private State mState = State.RESET;
	private Mode mMode = Mode.getDefault();
	/**
	 * Direction of the current or latest pull, either PULL_FROM_START or PULL_FROM_END; BOTH is
	 * never stored here by a pull.
	 */
	private Mode mCurrentMode;

	T mRefreshableView;
	/**
	 * Its height is set to this view's height in onSizeChanged, so the refreshable view fills the
	 * screen while the header and footer stay outside it.
	 */
	private FrameLayout mRefreshableViewWrapper;

	private boolean mScrollingWhileRefreshingEnabled = false;

	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	/**
	 * Only one scroll animation runs at a time; smoothScrollTo stops this one before starting
	 * another.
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

	/**
	 * @return the view that pulls (a RecyclerView for PullToRefreshRecyclerView)
	 */
	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/**
	 * @return how many items the refreshable view holds; 0 means the list is empty
	 */
	public int getRefreshViewChildCount() {
		// Counts attached child views, not data items; a subclass may count something else.
		if (mRefreshableView instanceof ViewGroup) {
			return ((ViewGroup) mRefreshableView).getChildCount();
		}
		return 0;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			updateUIForMode();
		}
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
	}

	/**
	 * Shows the refreshing header and calls the refresh listener, as a pull would.
	 */
	public final void setRefreshing() {
		setRefreshing(true);
	}

	public final void setRefreshing(boolean doScroll) {
		// A second call during a refresh does nothing. MANUAL_REFRESH_ONLY shows the header, so it
		// refreshes from the start; with DISABLED neither branch matches and mCurrentMode stays as
		// it was.
		if (!isRefreshing()) {
			if (mMode.showHeaderLoadingLayout()) {
				mCurrentMode = Mode.PULL_FROM_START;
			} else if (mMode.showFooterLoadingLayout()) {
				mCurrentMode = Mode.PULL_FROM_END;
			}
			setState(State.MANUAL_REFRESHING, doScroll);
		}
	}

	/**
	 * Ends a refresh: the header or footer goes back out of sight.
	 */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	/**
	 * Back to the reset state from any state (refreshing, or a pull left half way).
	 */
	public final void resetState() {
		if (mState != State.RESET) {
			setState(State.RESET);
		}
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		// Only one listener kind is kept: setting one clears the other.
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/**
	 * A pull then closes the page instead of loading: the header and footer show the close arrow.
	 */
	public void setPullDownClosePage(boolean closePage) {
		if (mHeaderLayout != null) {
			mHeaderLayout.setClosePage(closePage);
		}
		if (mFooterLayout != null) {
			mFooterLayout.setClosePage(closePage);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		final int action = event.getAction() & MotionEvent.ACTION_MASK;

		// Up and cancel end any drag and are never intercepted, so the child still gets them.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		// Once a drag has started, every following move is taken from the child and handled in
		// onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}

		switch (action) {
			case MotionEvent.ACTION_MOVE: {
				// Takes moves away from the list during a refresh, so the list does not scroll
				// unless ptrScrollingWhileRefreshingEnabled was set.
				if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
					return true;
				}
				startDragIfPulled(event);
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				// The start point is recorded only when the view is at an edge it can be pulled
				// from.
				if (isReadyForPull()) {
					mLastMotionY = mInitialMotionY = event.getY();
					mLastMotionX = event.getX();
					mIsBeingDragged = false;
				}
				break;
			}
		}
		return mIsBeingDragged;
	}

	/**
	 * Starts dragging once a move went past the touch slop towards an edge that the view is at.
	 */
	private void startDragIfPulled(MotionEvent event) {
		if (isReadyForPull()) {
			final float y = event.getY(), x = event.getX();
			// A positive difference means the finger moved down. For example, with a 16 px slop, a
			// move from y 100 to y 120 with 5 px of sideways movement gives 20, which beats both
			// 16 and 5, so a downward pull from the start begins if the list is at its top.
			final float diff = y - mLastMotionY;
			final float absDiff = Math.abs(diff);

			if (absDiff > mTouchSlop && absDiff > Math.abs(x - mLastMotionX)) {
				if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
					// Only the last position moves forward; mInitialMotionY stays at the down
					// point, so the slop distance already counts toward the pull.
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
		if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
			return true;
		}
		// A down event flagged as starting at a screen edge is refused.
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE: {
				if (!mIsBeingDragged) {
					// the refreshable view didn't take the down event, so no intercept saw this move
					startDragIfPulled(event);
				} else {
					mLastMotionY = event.getY();
					mLastMotionX = event.getX();
					// pullEvent reads the updated mLastMotionY to compute the new scroll.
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
					mLastMotionX = event.getX();
					// Returning true makes this view receive the rest of the gesture, so later
					// moves come here even when no child took the down.
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// Refreshing needs both a release past the threshold and a listener; without a
					// listener the pull simply resets.
					if (mState == State.RELEASE_TO_REFRESH
							&& (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
						setState(State.REFRESHING, true);
						return true;
					}
					if (isRefreshing()) {
						// A drag during a refresh only scrolls; releasing it puts the scroll back
						// to 0 while the refresh state stays.
						smoothScrollTo(0);
						return true;
					}
					setState(State.RESET);
					return true;
				}
				break;
			}
		}
		return false;
	}

	/**
	 * @return the refreshable view made for this widget
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * @return true when the refreshable view shows its first item at the top edge
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * @return true when the refreshable view shows its last item at the bottom edge
	 */
	protected abstract boolean isReadyForPullEnd();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The loading views' heights derive from getHeight, so they are recomputed whenever the
		// size changes.
		refreshLoadingViewsSize();
		ViewGroup.LayoutParams lp = mRefreshableViewWrapper.getLayoutParams();
		if (lp.height != h) {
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
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// The same TypedArray is read by both LoadingLayouts, so they must be built before it is
		// recycled.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
			// An unknown value maps to PULL_FROM_START through mapIntToValue.
			mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
		}

		// The subclass's view must exist before the wrapper is added, because the wrapper holds it
		// from the first layout on.
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mHeaderLayout = new LoadingLayout(context, Mode.PULL_FROM_START, a);
		mFooterLayout = new LoadingLayout(context, Mode.PULL_FROM_END, a);

		if (a.hasValue(R.styleable.PullToRefresh_ptrRefreshableViewBackground)) {
			Drawable background = a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground);
			if (background != null) {
				mRefreshableView.setBackgroundDrawable(background);
			}
		}
		mScrollingWhileRefreshingEnabled = a.getBoolean(
				R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);
		a.recycle();

		// Adds the header and footer the mode asks for, after the wrapper, so the header lands in
		// front of it at index 0.
		updateUIForMode();
	}

	private boolean isPullToRefreshEnabled() {
		return mMode.permitsPullToRefresh();
	}

	private boolean isReadyForPull() {
		// BOTH is ready at either edge; DISABLED and MANUAL_REFRESH_ONLY are never ready, which
		// keeps user pulls out of those modes.
		switch (mMode) {
			case PULL_FROM_START:
				return isReadyForPullStart();
			case PULL_FROM_END:
				return isReadyForPullEnd();
			case BOTH:
				return isReadyForPullEnd() || isReadyForPullStart();
			default:
				return false;
		}
	}

	/**
	 * Puts the header and footer in or out as the mode asks.
	 */
	private void updateUIForMode() {
		// Removing before re-adding keeps the header at index 0 and the footer last, and stops a
		// view from being added twice.
		if (this == mHeaderLayout.getParent()) {
			removeView(mHeaderLayout);
		}
		if (mMode.showHeaderLoadingLayout()) {
			super.addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		if (this == mFooterLayout.getParent()) {
			removeView(mFooterLayout);
		}
		if (mMode.showFooterLoadingLayout()) {
			super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		refreshLoadingViewsSize();
		// With BOTH the direction is unknown until a pull picks it, so it starts as
		// PULL_FROM_START.
		mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
	}

	private int getMaximumPullScroll() {
		// For example, a 1000 px tall view allows at most 500 px of scroll in either direction.
		return Math.round(getHeight() / FRICTION);
	}

	/**
	 * Makes the header and footer as tall as the longest pull and hides them with negative padding.
	 */
	private void refreshLoadingViewsSize() {
		// For a 1000 px view this is 600 px: the header is 600 px tall with -600 top padding, so
		// even a full 500 px pull leaves its top 100 px hidden.
		final int maximumPullScroll = (int) (getMaximumPullScroll() * 1.2f);
		int top = 0, bottom = 0;
		if (mMode.showHeaderLoadingLayout()) {
			mHeaderLayout.setHeight(maximumPullScroll);
			top = -maximumPullScroll;
		}
		if (mMode.showFooterLoadingLayout()) {
			mFooterLayout.setHeight(maximumPullScroll);
			bottom = -maximumPullScroll;
		}
		setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
	}

	private void pullEvent() {
		final int newScrollValue;
		final int itemDimension;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			// Only an upward finger movement counts for the footer; the value is clamped at 0 so
			// moving back past the start does not scroll the other way.
			newScrollValue = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			itemDimension = mFooterLayout.getContentSize();
		} else {
			// For example, a finger moving down from y 100 to 300 gives min(-200, 0) / 2 = -100,
			// which scrolls 100 px of header into sight.
			newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
			itemDimension = mHeaderLayout.getContentSize();
		}

		setHeaderScroll(newScrollValue);

		// During a refresh a drag only scrolls; the state and the frame pictures do not change.
		if (newScrollValue != 0 && !isRefreshing()) {
			// The max with 1 avoids dividing by 0 when the content has not been laid out yet.
			float scale = Math.abs(newScrollValue) / (float) Math.max(itemDimension, 1);
			LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
			layout.onPull(scale);

			// With 80 px of content, the -100 scroll from the example above is beyond it, so the
			// state moves from PULL_TO_REFRESH to RELEASE_TO_REFRESH; pulling back to 80 px or
			// less returns it to PULL_TO_REFRESH.
			if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
				setState(State.PULL_TO_REFRESH);
			} else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	private void setHeaderScroll(int value) {
		final int maximumPullScroll = getMaximumPullScroll();
		// Clamps to the maximum pull on either side, so a pull can never scroll past half the
		// height.
		value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
		scrollTo(0, value);
	}

	private void setState(State state) {
		setState(state, true);
	}

	private void setState(State state, boolean doScroll) {
		// The state is stored before the layouts react, so isRefreshing is already true when the
		// refresh listener runs.
		mState = state;
		switch (mState) {
			case RESET:
				onReset();
				break;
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

	private void onReset() {
		mIsBeingDragged = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
		smoothScrollTo(0);
	}

	private void onRefreshing(boolean doScroll) {
		// In BOTH mode the header and footer both show the refreshing frames, whichever side was
		// pulled.
		if (mMode.showHeaderLoadingLayout()) {
			mHeaderLayout.refreshing();
		}
		if (mMode.showFooterLoadingLayout()) {
			mFooterLayout.refreshing();
		}
		if (doScroll) {
			// Scrolls so that exactly the content part of the header or footer is visible:
			// negative for the header, positive for the footer.
			smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END
					? mFooterLayout.getContentSize() : -mHeaderLayout.getContentSize());
		}
		// The scroll is only posted, so the listener runs before any animation frame.
		callRefreshListener();
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			// If mCurrentMode is neither direction, no callback of OnRefreshListener2 runs.
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private void smoothScrollTo(int newScrollValue) {
		if (mCurrentSmoothScrollRunnable != null) {
			mCurrentSmoothScrollRunnable.stop();
			mCurrentSmoothScrollRunnable = null;
		}
		final int oldScrollValue = getScrollY();
		// No animation is posted when the view is already at the target.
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
		private final int mScrollToY;
		private final int mScrollFromY;
		private boolean mContinueRunning = true;
		private long mStartTime = -1;

		SmoothScrollRunnable(int fromY, int toY) {
			mScrollFromY = fromY;
			mScrollToY = toY;
		}

		@Override
		public void run() {
			// The first run only records the start time and leaves the scroll where it is;
			// movement starts on the next frame.
			int currentY = mScrollFromY;
			if (mStartTime == -1) {
				mStartTime = android.os.SystemClock.uptimeMillis();
			} else {
				long elapsed = android.os.SystemClock.uptimeMillis() - mStartTime;
				float progress = Math.min(1f, elapsed / (float) SMOOTH_SCROLL_DURATION_MS);
				// For example, from -100 to 0 after 100 ms, progress is 0.5, the decelerate curve
				// gives 1 - 0.5 * 0.5 = 0.75, and the scroll becomes -100 + 75 = -25.
				currentY = mScrollFromY + Math.round((mScrollToY - mScrollFromY) * mInterpolator.getInterpolation(progress));
				setHeaderScroll(currentY);
			}
			// Posts again on the next animation frame until the target is reached or stop() was
			// called.
			if (mContinueRunning && currentY != mScrollToY) {
				postOnAnimation(this);
			}
		}

		void stop() {
			mContinueRunning = false;
			// Clearing the flag also stops a run already in progress from posting itself again.
			removeCallbacks(this);
		}
	}

	/**
	 * 加载动画的款式，序号即 LoadingImgUtil 的帧图组
	 */
	public static enum Gender {
		boy, girl, kid, lifeStyle
	}

	public static enum Mode {

		/** no pull at all */
		DISABLED(0x0),

		/** pull down from the top (the start of the list) */
		PULL_FROM_START(0x1),

		/** pull up from the bottom (the end of the list) */
		PULL_FROM_END(0x2),

		BOTH(0x3),

		/** no pull by the user; setRefreshing() still shows the header */
		MANUAL_REFRESH_ONLY(0x4);

		static Mode getDefault() {
			return PULL_FROM_START;
		}

		/** maps the ptrMode attribute's value */
		static Mode mapIntToValue(final int modeInt) {
			// For example, 3 gives BOTH, while a value matching no mode, such as 7, gives
			// PULL_FROM_START.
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
			// MANUAL_REFRESH_ONLY shows the header but ignores touches; only setRefreshing can
			// start it.
			return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
		}

		public boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}

		public boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	static enum State {
		/**
		 * A pull goes RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING and back to RESET;
		 * MANUAL_REFRESHING comes only from setRefreshing.
		 */
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
	}

	/**
	 * Called when a pull in either direction was released past its threshold.
	 */
	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(final PullToRefreshBase<V> refreshView);
	}

	/**
	 * Called with the direction of the pull that was released past its threshold.
	 */
	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}
}
