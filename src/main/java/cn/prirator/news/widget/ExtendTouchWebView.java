/*
 * Web view that reads horizontal flings and single taps from its touch stream and reports them to
 * a listener. A leftward fling calls moveNext, a rightward one moveLast, and a confirmed tap
 * onSingleTab.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.xwalk.core.XWalkView;

/**
 * 横版杂志的网页：左右快速滑动翻到下一章/上一章, 单击通知外部 (显示/隐藏菜单)
 */
public class ExtendTouchWebView extends XWalkView {

	public interface WebFlipMoveListener {
		/** 向左滑：下一章 */
		void moveNext();

		/** 向右滑：上一章 */
		void moveLast();

		void onSingleTab();
	}

	private WebFlipMoveListener mListener;
	private final GestureDetector mDetector;
	private final int mMinFlingDistance;

	public ExtendTouchWebView(Context context) {
		this(context, null);
	}

	public ExtendTouchWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Four times the touch slop: a slop of 8 px needs a 32 px horizontal travel.
		mMinFlingDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mListener != null) {
					mListener.onSingleTab();
				}
				// Returning false leaves the tap unclaimed.
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (mListener == null || e1 == null || e2 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// Example: dx -50 and dy 10 with a 32 px minimum counts as a leftward fling and
				// calls moveNext; dx -50 and dy 60 is ignored.
				if (Math.abs(dx) < mMinFlingDistance || Math.abs(dx) < Math.abs(dy)) {
					return false;
				}
				if (dx < 0) {
					mListener.moveNext();
				} else {
					mListener.moveLast();
				}
				return true;
			}
		});
	}

	public void setWebFlipMoveListener(WebFlipMoveListener listener) {
		mListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event first, but every event still reaches the web view so its
		// own scrolling and links keep working.
		mDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
