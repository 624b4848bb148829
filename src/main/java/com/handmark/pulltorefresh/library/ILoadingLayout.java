package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

/**
 * What the app may change in the header and footer of a pull-to-refresh view.
 */
public interface ILoadingLayout {

	/**
	 * LoadingLayoutProxy passes each of these calls to both the header and the footer.
	 */
	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 上一篇 / 下一篇的标题与副标题：头部显示 pre，尾部显示 next
	 */
	public void setTitle(CharSequence pre, CharSequence next, CharSequence subpre, CharSequence subnext);

	/** 当前是第一页：头部没有上一页可拉 */
	public void setFirstPage(boolean first);

	/** 当前是最后一页：尾部没有下一页可拉 */
	public void setLastPage(boolean last);

	public void setDate(String date);
}
