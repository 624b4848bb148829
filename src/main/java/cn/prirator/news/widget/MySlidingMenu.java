/*
 * A horizontal scroll container that works as a slide-out side menu: the menu sits left of the
 * content, scroll offset 0 shows it fully and offset mMenuWidth hides it. On first measure it
 * sizes the menu and content from the screen width and caches child views by their position in a
 * fixed layout tree. Layout then scrolls to the closed position. Releasing a drag, or calling
 * openMenu, closeMenu or toggle, snaps to one end and mirrors isOpen into a static application
 * flag. Every scroll change rescales, fades and shifts the menu, content, buttons and nine menu
 * items from the fraction scrolled.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.prirator.magazine.R;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.utils.ScreenUtils;

import com.nineoldandroids.view.ViewHelper;

public class MySlidingMenu extends HorizontalScrollView {

	// 屏幕宽度
	private int mScreenWidth;
	// 菜单距屏幕右侧的距离(px)
	private int mMenuRightPadding;
	// 菜单的宽度
	private int mMenuWidth;
	// 菜单宽度的一半
	private int mHalfMenuWidth;

	/**
	 * Set true after the first changed layout; until then each onMeasure pass looks the child
	 * views up again.
	 */
	private boolean once;

	/**
	 * Changed only by the release snap and by openMenu/closeMenu, never by onLayout; read by
	 * toggle and onScrollChanged.
	 */
	private boolean isOpen;

	private GestureDetector mGestureDetector;

    /**
     * X of the last ACTION_DOWN, compared with later moves to decide whether the finger dragged.
     */
    private float down_x;

    /**
     * True once a move strays more than 5 px from down_x; reset on every ACTION_DOWN.
     */
    private boolean moved = false;

	private ViewGroup mMenu;

	private ViewGroup mContent;

	private ImageView vSetButton;

	private LinearLayout vBottomLayout;
    private LinearLayout vHomeLayout;
	private LinearLayout vFeatureLayout;
	private LinearLayout vVideoLayout;
	private LinearLayout vFashionLayout;
	private LinearLayout vSneakerLayout;
	private LinearLayout vSportsLayout;
	private LinearLayout vLifestyleLayout;
    private LinearLayout vMapLayout;
	private LinearLayout vMagazineLayout;

	/**
	 * 未使用自定义属性时，调用
	 * 
	 * @param context
	 */

	public MySlidingMenu(Context context) {
		// With null attrs the styled-attribute loop finds no indices, so mMenuRightPadding stays 0
		// and the menu spans the whole screen.
		this(context, null, 0);
	}

	/**
	 * 使用了自定义属性时，调用
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public MySlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 获取屏幕宽度
		mScreenWidth = ScreenUtils.getScreenWidth(context);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SlidingMenu, defStyle, 0);
		// getIndex returns only attributes actually set, so the 50dp default applies only through
		// getDimensionPixelSize when index 0 is present; an unset attribute leaves the padding at
		// 0.
		int n = a.getIndexCount();

		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			
			case 0:
				// 默认50
				mMenuRightPadding = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 50f, getResources()
								.getDisplayMetrics()));
				break;
			}

		}
		// The TypedArray must be recycled after the loop has read every value.
		a.recycle();
        // The detector is fed only from onInterceptTouchEvent.
        mGestureDetector = new GestureDetector(context,new YScrollDetector());
	}

	/**
	 * 使用了自定义属性时，调用
	 * 
	 * @param context
	 * @param attrs
	 */
	public MySlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	/**
	 * Intercepts only when both return true; && skips the detector whenever super declines, and
	 * the detector reports true only for a move step whose vertical distance exceeds the
	 * horizontal one.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		//Y方向滑动过程不需要调用自身onTouchEvent
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 显示的设置一个宽带
		if (!once) {
            // The casts require child 0 to be a RelativeLayout holding a LinearLayout with the
            // menu at index 0 and the content at index 1; any other tree throws
            // ClassCastException.
            RelativeLayout wrapper = (RelativeLayout) this.getChildAt(0);
            LinearLayout coreLayout = (LinearLayout) wrapper.getChildAt(0);
            mMenu = (ViewGroup) coreLayout.getChildAt(0);
            mContent = (ViewGroup) coreLayout.getChildAt(1);

			// Example: screen 1080 px with padding 150 px gives a menu of 930 px and a snap
			// threshold of 465 px.
			mMenuWidth = mScreenWidth - mMenuRightPadding;
			mHalfMenuWidth = mMenuWidth / 2;
            //菜单栏可视宽度
			mMenu.getLayoutParams().width = mMenuWidth;
			// 内容布局的宽度为屏幕宽度
			mContent.getLayoutParams().width = mScreenWidth;

            RelativeLayout buttonLayout = (RelativeLayout)wrapper.getChildAt(1);
            buttonLayout.getLayoutParams().width = mScreenWidth;
			vSetButton = (ImageView) buttonLayout.getChildAt(0);
			vBottomLayout = (LinearLayout) buttonLayout.getChildAt(1);

            // Child 1 of the menu must hold a LinearLayout whose first nine children are the items
            // animated in onScrollChanged.
            RelativeLayout middleLayout = (RelativeLayout) mMenu.getChildAt(1);
            LinearLayout ItemsLayout = (LinearLayout) middleLayout.getChildAt(0);
            vHomeLayout = (LinearLayout) ItemsLayout.getChildAt(0);
            vFeatureLayout = (LinearLayout) ItemsLayout.getChildAt(1);
            vVideoLayout = (LinearLayout) ItemsLayout.getChildAt(2);
            vFashionLayout = (LinearLayout) ItemsLayout.getChildAt(3);
            vSneakerLayout = (LinearLayout) ItemsLayout.getChildAt(4);
            vSportsLayout = (LinearLayout) ItemsLayout.getChildAt(5);
            vLifestyleLayout = (LinearLayout) ItemsLayout.getChildAt(6);
            vMapLayout = (LinearLayout)ItemsLayout.getChildAt(7);
            vMagazineLayout = (LinearLayout) ItemsLayout.getChildAt(8);
		}

		// Called after the widths are set, so this same pass measures with them.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 通知我们的孩子 们去设置宽和高 为自己 设置自己的位置
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs on every changed layout, so a size change scrolls the menu closed again without
		// touching isOpen.
		if (changed) {
			// 将菜单隐藏
			this.scrollTo(mMenuWidth, 0);
			once = true;
		}
	}

	/**
	 * 处理我们的点击事件 当用户松手时，来判断隐藏还是显示
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// getAction keeps pointer-index bits, so multi-touch actions fall through to super.
		int action = ev.getAction();
		boolean result;
		switch (action) {
		case MotionEvent.ACTION_UP:
			// 隐藏在左边的宽度
			int scrollX = getScrollX();
			// With a 930 px menu, release at 400 opens and release at 500 closes. A release at 0
			// with no drag also closes, so tapping the open menu shuts it.
			if (scrollX <= mHalfMenuWidth && (moved || scrollX != 0)) {
				this.smoothScrollTo(0, 0);
                isOpen = true;
                YohoBoyApplcation.IS_CLOSE_MENU = isOpen;
				// Returning without calling super skips the scroll view's own fling on release.
				return true;
			} else {
				this.smoothScrollTo(mMenuWidth, 0);
                isOpen = false;
                YohoBoyApplcation.IS_CLOSE_MENU = isOpen;
				return true;
			}
		case MotionEvent.ACTION_DOWN:
            down_x = ev.getX();
            moved = false;
            break;
		case MotionEvent.ACTION_MOVE:
            float x = ev.getX();
            if(Math.abs(x - down_x) > 5){
                moved = true;
            }
			break;
		}
		// Down and move events reach super here, which performs the drag scrolling.
		result = super.onTouchEvent(ev);
		return result;
	}

    public void openMenu(){
        // isOpen is set before the animation ends, which keeps the check at the end of
        // onScrollChanged from bouncing the scroll back.
        this.smoothScrollTo(0, 0);
        isOpen = true;
        YohoBoyApplcation.IS_CLOSE_MENU = isOpen;
    }

    public void closeMenu(){
        this.smoothScrollTo(mMenuWidth, 0);
        isOpen = false;
        YohoBoyApplcation.IS_CLOSE_MENU = isOpen;
    }

    public boolean getMenuStatus(){
        return isOpen;
    }

	public void toggle() {
		if (isOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
        // l runs from 0 (open) to mMenuWidth (closed). At l=465 of 930, scale is 0.5, leftScale
        // and rightScale are both 0.85, and menu alpha is 0.8.
        float scale = l * 1.0f / mMenuWidth; //1 ~ 0
        float leftScale = 1 - 0.3f * scale;

        float rightScale = 0.7f + 0.3f * scale;
        // Exactly 1 only at the fully closed offset; any partial reveal shows the button and the
        // bottom layout.
        if(scale == 1){
            if(vSetButton.getVisibility() != View.INVISIBLE){
                vSetButton.setVisibility(View.INVISIBLE);
            }
            if(vBottomLayout.getVisibility() != View.INVISIBLE){
                vBottomLayout.setVisibility(View.INVISIBLE);
            }
        }else{
            if(vSetButton.getVisibility() != View.VISIBLE){
                vSetButton.setVisibility(View.VISIBLE);
            }
            if(vBottomLayout.getVisibility() != View.VISIBLE){
                vBottomLayout.setVisibility(View.VISIBLE);
            }
        }

		// 调用属性动画，设置
		ViewHelper.setScaleX(mMenu, leftScale);
		ViewHelper.setScaleY(mMenu, leftScale);
		ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
		// Shifts the menu right by up to 70% of its width as it closes, so it trails the content.
		ViewHelper.setTranslationX(mMenu, mMenuWidth * scale * 0.7f);

		// Pivoting at the left middle keeps the content's left edge in place while it shrinks.
		ViewHelper.setPivotX(mContent, 0);
		ViewHelper.setPivotY(mContent, mContent.getHeight() / 2);
        ViewHelper.setScaleX(mContent, rightScale);
        ViewHelper.setScaleY(mContent, rightScale);

        ViewHelper.setScaleX(vSetButton, leftScale);
        ViewHelper.setScaleY(vSetButton, leftScale);
        // Pushes the set button up and the bottom layout down by up to 30% of the screen width.
        ViewHelper.setTranslationY(vSetButton, - mScreenWidth * scale * 0.3f);
        ViewHelper.setScaleX(vBottomLayout, leftScale);
        ViewHelper.setScaleY(vBottomLayout, leftScale);
        ViewHelper.setTranslationY(vBottomLayout, mScreenWidth * scale * 0.3f);

        //首页
        ViewHelper.setAlpha(vHomeLayout,  0.1f + 0.9f * (1 - scale));
        // Each item slides left by a growing multiple of the menu width, from 0.22 for the first
        // to 2.0 for the last, so they leave one after another; alpha falls from 1 to 0.1.
        ViewHelper.setTranslationX(vHomeLayout, (float) (mMenuWidth * (-0.22 * scale)));

        //Features
        ViewHelper.setAlpha(vFeatureLayout,  0.1f + 0.9f * (1 - scale));
        ViewHelper.setTranslationX(vFeatureLayout, (float)(mMenuWidth * (-0.44 * scale)));

        //video
        ViewHelper.setAlpha(vVideoLayout,  0.1f + 0.9f * (1 - scale));
        ViewHelper.setTranslationX(vVideoLayout, (float)(mMenuWidth * (-0.66 * scale)));

        //FASHION
        ViewHelper.setAlpha(vFashionLayout,  0.1f + 0.9f * (1 - scale));
        ViewHelper.setTranslationX(vFashionLayout, (float)(mMenuWidth * (-0.88 * scale)));

        //Sneaker
        ViewHelper.setAlpha(vSneakerLayout,  0.1f + 0.9f * (1 - scale));
        ViewHelper.setTranslationX(vSneakerLayout, (float)(mMenuWidth * (-1.1 * scale)));

        //SPORTS
        ViewHelper.setAlpha(vSportsLayout,  0.1f + 0.9f * (1 - scale));
        ViewHelper.setTranslationX(vSportsLayout, (float)(mMenuWidth * (-1.32 * scale)));

        //Lifestyle
        ViewHelper.setAlpha(vLifestyleLayout,  0.1f + 0.9f * (1 - scale));
        ViewHelper.setTranslationX(vLifestyleLayout, (float)(mMenuWidth * (-1.54 * scale)));

        //Map
        ViewHelper.setAlpha(vMapLayout,  0.1f + 0.9f * (1 - scale));
        ViewHelper.setTranslationX(vMapLayout, (float)(mMenuWidth * (-1.78 * scale)));

        //Magazine
        ViewHelper.setAlpha(vMagazineLayout, 0.1f + 0.9f * (1 - scale));
        ViewHelper.setTranslationX(vMagazineLayout, (float)(mMenuWidth * (-2.0 * scale)));

        // A scroll that reaches 0 while the menu is closed and no drag happened is undone by
        // jumping back to the closed offset.
        if(!isOpen && !moved && getScrollX() == 0){
            scrollTo(mMenuWidth, 0);
        }
	}

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // GestureDetector calls onScroll only after touch slop is passed, so each step is
            // judged by its own dx and dy.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }

    }
}
