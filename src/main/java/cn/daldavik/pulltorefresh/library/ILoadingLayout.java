/*
 * Declares setters for a pull-to-refresh loading layout: its pull, release, refreshing and
 * last-updated labels, its loading drawable and its text typeface.
 */
package cn.daldavik.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout
{

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
    
    /**
	 * @param typeface
	 *            文字字体
	 */
    public void setTextTypeface(Typeface typeface);
}
