/*
 * Horizontal scroll strip with one TextView tab per adapter page, all in a single LinearLayout.
 * Each tab is as wide as the strip divided by mVisibleTabs, and a bar is drawn under the current
 * tab. A page listener added in setViewPager updates mCurrentPosition and mCurrentOffset; onDraw
 * uses them to slide the bar between tabs during a swipe. When a page is selected, the tabs are
 * recolored and the chosen tab scrolls toward the center. Tabs are built only in setViewPager, so
 * the pager needs its adapter first.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签条：一屏显示 setTabs 个标签 (可以是小数, 露出半个提示还能滑动),
 * 选中的标签下画指示线, 点击标签翻到那一页
 */
public class PagerSlidingTabStripNew extends HorizontalScrollView {

	public interface OnPageChangeListenerCallBack {
		void onPagePositionChange(int position);

		void onClickTab(int position);
	}

	private static final int COLOR_SELECTED = Color.BLACK;
	private static final int COLOR_NORMAL = Color.GRAY;

	private final LinearLayout mTabsContainer;
	private final Paint mIndicatorPaint = new Paint();
	private final int mIndicatorHeight;
	private ViewPager mPager;
	private OnPageChangeListenerCallBack mCallBack;
	private float mVisibleTabs = 4;
	private int mCurrentPosition;
	private float mCurrentOffset;

	public PagerSlidingTabStripNew(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStripNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; clearing this flag lets the indicator bar be drawn.
		setWillNotDraw(false);
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		mIndicatorPaint.setColor(COLOR_SELECTED);
	}

	public void setmPageChangeListenerCallBack(OnPageChangeListenerCallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * @param visibleTabs 一屏显示几个标签
	 */
	public void setTabs(float visibleTabs) {
		// Zero or negative values fall back to 1, so the division in onMeasure stays finite.
		mVisibleTabs = visibleTabs > 0 ? visibleTabs : 1;
		requestLayout();
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mCurrentPosition = position;
				mCurrentOffset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				mCurrentPosition = position;
				mCurrentOffset = 0;
				updateTabStyles();
				scrollToTab(position);
				if (mCallBack != null) {
					mCallBack.onPagePositionChange(position);
				}
			}
		});
		// Set before the tabs are built so their first colors match the pager.
		mCurrentPosition = pager.getCurrentItem();
		buildTabs();
	}

	private void buildTabs() {
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = mPager.getAdapter();
		// A missing adapter gives no tabs.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// onClickTab runs after setCurrentItem, so for a new page onPagePositionChange
					// may already have been called.
					mPager.setCurrentItem(position);
					if (mCallBack != null) {
						mCallBack.onClickTab(position);
					}
				}
			});
			// Width 0 is temporary; onMeasure sets the real width before each measure pass.
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		}
		updateTabStyles();
		requestLayout();
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == mCurrentPosition ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	private void scrollToTab(int position) {
		View tab = mTabsContainer.getChildAt(position);
		if (tab != null) {
			// Centers the tab in the strip. Example: tab left 600, tab width 180, strip 720
			// scrolls to 600 - 270 = 330. The scroll view clamps targets outside its range.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: 1080 px and 4.5 visible tabs gives 240 px per tab, so the fifth tab shows half.
		int tabWidth = (int) (width / mVisibleTabs);
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			// The width is written into each tab's existing layout params before super measures,
			// so a new mVisibleTabs takes effect on the next layout.
			mTabsContainer.getChildAt(i).getLayoutParams().width = tabWidth;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View current = mTabsContainer.getChildAt(mCurrentPosition);
		if (current == null) {
			return;
		}
		float left = current.getLeft();
		float right = current.getRight();
		View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
		// During a swipe the bar moves part of the way toward the next tab. Example: offset 0.25,
		// current left 0 and next left 240 move the left edge to 60.
		if (next != null && mCurrentOffset > 0) {
			left += (next.getLeft() - left) * mCurrentOffset;
			right += (next.getRight() - right) * mCurrentOffset;
		}
		int height = getHeight();
		// The tab coordinates come from the container at the content origin, so the bar scrolls
		// together with the tabs.
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
	}
}
