package cn.daldavik.pulltorefresh.library.internal;

import android.view.View;

/**
 * Interface that allows PullToRefreshBase to hijack the call to
 * AdapterView.setEmptyView()
 * 
 */
public interface EmptyViewMethodAccessor
{

	/**
	 * Calls upto AdapterView.setEmptyView()
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * A decorated version of AdapterView.setEmptyView. It's up to the
	 * implementation whether to use the emptyView, or set it as the Empty View
	 * of the Wrapped View
	 */
	public void setEmptyView(View emptyView);

}
