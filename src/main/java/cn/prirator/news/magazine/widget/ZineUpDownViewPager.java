/*
 * Vertical pager that, on every intercept and touch event, asks its parents not to intercept, so
 * an enclosing scroller keeps out of its gestures. It also catches any exception thrown by the
 * base handling.
 */
package cn.prirator.news.magazine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ZineUpDownViewPager extends UpAndDownViewPager
{

	public ZineUpDownViewPager(Context context)
	{
		super(context);
	}

	public ZineUpDownViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		requestDisallowInterceptTouchEvent(true);
		boolean bretValue = false;
		// A failure is printed and reported as not handled by returning false.
		try{
			bretValue = super.onInterceptTouchEvent(ev);
		}catch(Exception err){
			err.printStackTrace();
		}
		return bretValue;
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		requestDisallowInterceptTouchEvent(true);
		boolean bretValue = false;
		try{
			bretValue = super.onTouchEvent(ev);
		}catch(Exception err){
			err.printStackTrace();
		}
		return bretValue;
	}
	
}
