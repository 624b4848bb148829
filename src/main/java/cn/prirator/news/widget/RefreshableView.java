/*
 * Provides pull-to-refresh over one scrolling child. A header view is added first with a negative
 * top margin equal to its measured height, so it sits hidden above the content.
 * onInterceptTouchEvent takes over a gesture when the finger moves down more than 6 px while the
 * child at index 1, a ListView or ScrollView, is at its top; onTouchEvent then lowers the header
 * by 30% of each downward move. On release, a header pulled past margin 0 stays fully shown, plays
 * the loading animation and calls the RefreshListener; otherwise it snaps back. The header is
 * hidden again only by finishRefresh.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.prirator.magazine.R;

/**
 * 此控件只能滚动，不能添加任何其他控件 <br>
 * 否则onInterceptTouchEvent不起作用<br>
 * 注意设置setRefreshListener
 * 
 */
public class RefreshableView extends LinearLayout {
	/**
	 * Raw screen Y of the last touch event seen by either handler. Both handlers overwrite it, so
	 * each delta is measured from the previous event, not from the start of the gesture.
	 */
	private int lastY;
	private RelativeLayout dropViewLayout;
	private View refreshView;
	private boolean isDragging = false;
	private TextView downTextView;
	private ImageView loadingImage;
	private AnimationDrawable animDrawable;
	private boolean isRefreshEnabled = true;
	private RefreshListener refreshListener;
	private Context mContext;
	/**
	 * The negative header height, which is the top margin that hides the header; it is re-measured
	 * in refresh and finishRefresh.
	 */
	private int refreshTargetTop;
	/**
	 * When set, it is told not to intercept as soon as this view handles a touch, so the menu does
	 * not take the drag.
	 */
	private MySlidingMenu mMenu;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * 此处是“估计”headView的高度以定位
	 */
	private void init() {
		setOrientation(LinearLayout.VERTICAL);

		refreshView = LayoutInflater.from(mContext).inflate(
				R.layout.public_refresh_top_view, null);

		dropViewLayout = (RelativeLayout) refreshView
				.findViewById(R.id.refreshableview_drop_layout);
		loadingImage = (ImageView) refreshView
				.findViewById(R.id.refreshable_loading_imageView);
		downTextView = (TextView) refreshView
				.findViewById(R.id.refreshableview_downTextView);
		addView(refreshView);

		// Measured before layout; a header 80 px tall gives -80.
		refreshTargetTop = -getRefreshViewHeight(refreshView);

		LinearLayout.LayoutParams lp = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = refreshTargetTop;
		lp.gravity = Gravity.CENTER;
		refreshView.setLayoutParams(lp);
	}

	/**
	 * 计算高度
	 * 
	 * @param view
	 * @return
	 */
	private int getRefreshViewHeight(View view) {
		// UNSPECIFIED specs let the header report its natural size without any parent constraint.
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		view.measure(widthMeasureSpec, heightMeasureSpec);
		int mItemLayoutHeight = view.getMeasuredHeight();
		return mItemLayoutHeight;
	}

	/**
	 * True from the first handled move until ACTION_UP, that is, while a pull is being dragged. It
	 * is cleared before fling can trigger refresh, so it is false while the listener works.
	 */
	private boolean isRefreshing;

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// 此处为RefreshableView设置检查标志
		if (mMenu != null)
			mMenu.requestDisallowInterceptTouchEvent(true);

		if (isRefreshEnabled) {
			int eventY = (int) e.getRawY();

			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = eventY;

				// Keeps ancestors from intercepting the rest of this gesture.
				requestDisallowInterceptTouchEvent(true);

				break;
			case MotionEvent.ACTION_MOVE:
				int moveDis = eventY - lastY;
				if (!(moveDis < 6 && moveDis > -1) && isDragging)
					break;

				lastY = eventY;
				isRefreshing = true;
				if (isRefreshing) {
					doMovement(moveDis);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isRefreshing) {
					isRefreshing = false;
					fling();
				}
				break;
			default:
				break;
			}
		}
		// Consumes every event, even when refresh is disabled.
		return true;
	}

	/**
	 * 处理刷新或者取消刷新的代码
	 */
	private void fling() {

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView
				.getLayoutParams();

		// A positive margin means the header was dragged fully into view; anything less cancels
		// the refresh.
		if (lp.topMargin > 0) {
			refresh();
		} else {
			returnInitState();
		}
	}

	private void returnInitState() {
		changeAnimation(refreshTargetTop);
	}

	/**
	 * 调用listener的onrefresh方法<br>
	 * <b>注意：</b><br>
	 * listener的onrefresh方法应该是异步的，在获取完数据后必须调用finishRefresh()<br>
	 * 在收到消息后返回主线程去执行更新ui的操作
	 */
	private void refresh() {
		// Margin 0 keeps the whole header visible during the refresh.
		changeAnimation(0);

		refreshTargetTop = -getRefreshViewHeight(refreshView);

		dropViewLayout.setVisibility(View.GONE);
		loadingImage.setVisibility(View.VISIBLE);
		animDrawable = (AnimationDrawable) loadingImage.getDrawable();
		if (animDrawable != null) {
			// start is ignored while the animation runs, so stopping first restarts the loading
			// animation.
			animDrawable.stop();
			animDrawable.start();
		}

		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	/**
	 * 修改刷新头的位置
	 * 
	 * @param position
	 */
	private void changeAnimation(int position) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView
				.getLayoutParams();
		lp.topMargin = position;
		refreshView.setLayoutParams(lp);
		refreshView.invalidate();

		invalidate();
	}

	/**
	 * 处理move事件
	 * 
	 * @param moveY
	 */
	private void doMovement(int moveY) {

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView
				.getLayoutParams();
		float f1 = lp.topMargin;
		// Damps the drag to 30%: a margin of -80 and a 20 px move give -80 + 6 = -74. Only
		// downward moves change the margin.
		float f2 = 0.3f * moveY;
		if (moveY > 0) {
			int i = (int) (f1 + f2);
			lp.topMargin = i;

			refreshView.setLayoutParams(lp);
			refreshView.invalidate();
			invalidate();
		}

		downTextView.setVisibility(View.VISIBLE);

		// The label flips to the release text past margin 0, the same threshold fling uses.
		if (lp.topMargin > 0) {
			downTextView.setText(R.string.pull_to_refresh_release_label);
		} else {
			downTextView.setText(R.string.pull_to_refresh);
		}
	}

	/**
	 * 设置是否允许刷新
	 * 
	 * @param b
	 */
	public void setRefreshEnabled(boolean b) {
		isRefreshEnabled = b;
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	void setRefreshTime(Long time) {
	}

	/**
	 * 刷新结束后必须调用
	 */
	public void finishRefresh() {
		// Uses the height measured during refresh, then re-measures with the drop layout visible
		// again for the next pull.
		changeAnimation(refreshTargetTop);

		dropViewLayout.setVisibility(VISIBLE);
		loadingImage.setVisibility(View.GONE);
		refreshTargetTop = -getRefreshViewHeight(refreshView);

		if (animDrawable != null) {
			animDrawable.stop();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean b = false;
		int eventAction = event.getAction();
		int eventY = (int) event.getRawY();

		switch (eventAction) {
		case MotionEvent.ACTION_DOWN:
			lastY = eventY;
			break;
		case MotionEvent.ACTION_MOVE:
			int moveDistance = eventY - lastY;
			lastY = eventY;

			// Intercepts only downward moves of more than 6 px per event while the content is at
			// its top; once this returns true, the later events go to onTouchEvent.
			b = moveDistance > 6 && canScroll();
			break;
		case MotionEvent.ACTION_UP:
			isRefreshing = false;

			break;
		}
		return b;
	}

	/**
	 * 判断是否滚动到顶部
	 * 
	 * @return
	 */
	private boolean canScroll() {

		// The content view is expected at index 1, right after the header that init adds.
		if (getChildCount() > 1) {
			// 根据情况前面还可以有其他view

			View childView = getChildAt(1);
			if (childView instanceof ListView) {
				View firstChild = ((ListView) childView).getChildAt(0);
				// 列表为空时视为已在顶部
				if (firstChild == null) {
					return true;
				}
				int top = firstChild.getTop();
				int pad = ((ListView) childView).getListPaddingTop();
				// The list counts as at its top when position 0 is first and its top is within 3
				// px of the list's top padding; for example, a top of 10 with padding 8 passes.
				return (Math.abs(top - pad) < 3 && ((ListView) childView)
						.getFirstVisiblePosition() == 0);
			} else if (childView instanceof ScrollView) {
				return ((ScrollView) childView).getScrollY() == 0;
			}
		}

		// Any other child type, or no content child at all, never allows a pull.
		return false;
	}

	public void setMenu(MySlidingMenu mMenu) {
		this.mMenu = mMenu;
	}

	public interface RefreshListener {
		public void onRefresh(RefreshableView view);
	}

	/**
	 * 是否正在刷新
	 * 
	 * @return
	 */
	public boolean isRefreshing() {
		return isRefreshing;
	}
}
