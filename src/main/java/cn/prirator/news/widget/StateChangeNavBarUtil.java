/*
 * Maps a scroll offset to the opacity of a white bar background and switches the title colour, a
 * helper image and the action bar's up indicator between a light and a dark scheme. The offset's
 * absolute value is scaled linearly against RANGE into an alpha from 0 to 255; at 127 or more the
 * title turns black and the dark back arrow is used, below that white. A listener given through
 * the overloads that take one receives integer state codes for the thresholds reached. The single
 * lazily made instance shares its listener and RANGE with every caller.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirator.library.util.ScreenUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.utils.ScreenUtils;

public class StateChangeNavBarUtil {
	private static StateChangeNavBarUtil mInstance;

	/**
	 * Pixel distance at which the background becomes fully opaque; it is static and not final, so
	 * changeNavBarAlphaByFocus overwrites it for later changeNavBarAlpha calls too.
	 */
	private static int RANGE = 800;

	public static StateChangeNavBarUtil getInstance() {
		if (mInstance == null)
			mInstance = new StateChangeNavBarUtil();
		return mInstance;
	}

	@SuppressWarnings("deprecation")
	public void changeNavBarAlpha(float cy, View v, ActionBar actionBar, INavBarAlphaChangeListener listener, Context context) {
		// Stored on the shared instance, so it stays in effect for later calls to the overload
		// without a listener.
		mNavListener = listener;
		changeNavBarAlpha(cy, v, actionBar, context);

	}
	
	public void changeNavBarAlpha(float cy, View v, ActionBar actionBar, Context context) {
		float abs = Math.abs(cy);
		int cState = 0;
		// Example: with RANGE 800, cy of -400 gives abs 400 and round(0.5 * 255) = 128, just
		// enough for the dark scheme.
		if (abs >= RANGE)
			cState = 255;
		else
			cState = Math.round((abs / RANGE) * 255);
		TextView txtTitle = (TextView) v.findViewById(R.id.title_txt);
		ImageView imgAlpha = (ImageView) v.findViewById(R.id.imgAlpha);

		// White background whose alpha is cState, so the bar fades in as the offset grows.
		v.setBackgroundColor(Color.argb(cState, 255, 255, 255));
		if (abs == 0)
			v.setBackgroundColor(Color.argb(0, 255, 255, 255));

        if (cState >= 127) {
        	txtTitle.setTextColor(Color.BLACK);
            imgAlpha.setVisibility(View.INVISIBLE);
            actionBar.setHomeAsUpIndicator(R.drawable.back_black);
            if (mNavListener != null) {
            	// With a listener attached, the background drawable's alpha is forced to full
            	// whenever the dark scheme applies.
            	v.getBackground().setAlpha(255);
            	mNavListener.onStateChanged(1);
            }
		// Compares an alpha value with 127 plus what ScreenUtils.dip2px returns for 20, so the
		// threshold for state 2 varies by device.
		if(cState > ((127+ ScreenUtils.dip2px(context, 20) ))){
            if (mNavListener != null)
                mNavListener.onStateChanged(2);
		}

		} else	{
			// Light scheme; a listener gets state 0.
			txtTitle.setTextColor(Color.WHITE);
            imgAlpha.setVisibility(View.VISIBLE);
            actionBar.setHomeAsUpIndicator(R.drawable.back_white);
			if (mNavListener != null)
			mNavListener.onStateChanged(0);
		}

	}

	@SuppressWarnings("deprecation")
	
	public void changeNavBarAlphaByFocus(float cy, View v, ActionBar actionBar, INavBarAlphaChangeListener listener, Context context, boolean isTop) {
		mNavListener = listener;
		changeNavBarAlphaByFocus(cy, v, actionBar, context, isTop);
	}
	
	public void changeNavBarAlphaByFocus(float cy, View v, ActionBar actionBar, Context context, boolean isTop) {

		// Recomputed on every call from two dip2px values and written into the static field shared
		// with changeNavBarAlpha.
		RANGE = ScreenUtil.dip2px(context, 220) + ScreenUtil.dip2px(context, 30);

		float abs = Math.abs(cy);
		int cState = 0;
		if (abs >= RANGE)
			cState = 255;
		else
			cState = Math.round((abs / RANGE) * 255);
		TextView txtTitle = (TextView) v.findViewById(R.id.title_txt);
		ImageView imgAlpha = (ImageView) v.findViewById(R.id.imgAlpha);

		v.setBackgroundColor(Color.argb(cState, 255, 255, 255));

        // Dark scheme codes: 3 every time, 1 as well at full opacity, and 2 as well once abs
        // passes RANGE plus dip2px of 50; the light branch sends 4 then 0.
        if (cState >= 127) {
        	txtTitle.setTextColor(Color.BLACK);
            imgAlpha.setVisibility(View.INVISIBLE);
            actionBar.setHomeAsUpIndicator(R.drawable.back_black);
			if (mNavListener != null)
				mNavListener.onStateChanged(3);

			if (mNavListener != null && cState == 255)
				mNavListener.onStateChanged(1);
			if (abs >= (RANGE + ScreenUtil.dip2px(context, 50))) {
				if (mNavListener != null)
					mNavListener.onStateChanged(2);
			}
		} else {
			txtTitle.setTextColor(Color.WHITE);
            imgAlpha.setVisibility(View.VISIBLE);
            actionBar.setHomeAsUpIndicator(R.drawable.back_white);
			if (mNavListener != null)
				mNavListener.onStateChanged(4);
			if (mNavListener != null)
				mNavListener.onStateChanged(0);
		}
		// When isTop is false the background is cleared whatever cState was, while the text colour
		// and indicator still follow the offset.
		if (!isTop)
			v.setBackgroundColor(Color.argb(0, 255, 255, 255));

	}

	private INavBarAlphaChangeListener mNavListener;

	public interface INavBarAlphaChangeListener {
		public void onStateChanged(int state);
	}

}
