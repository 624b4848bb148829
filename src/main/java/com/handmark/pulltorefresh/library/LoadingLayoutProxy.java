/*
 * Sends each ILoadingLayout call on to the layouts added to it, in the order they were added.
 * PullToRefreshBase builds one with its current header and footer in getLoadingLayoutProxy. A
 * proxy keeps the layouts it had when it was made, so after setSpcialMode swaps them a new proxy
 * is needed.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.LinkedHashSet;

/**
 * Passes each call on to the header and footer layouts.
 */
public class LoadingLayoutProxy implements ILoadingLayout {

	/**
	 * Linked set: calls go in insertion order, header first, and a layout added twice is called
	 * only once.
	 */
	private final LinkedHashSet<LoadingLayout> mLoadingLayouts = new LinkedHashSet<LoadingLayout>();

	/**
	 * Package-private: only code in this package creates proxies.
	 */
	LoadingLayoutProxy() {
	}

	void addLayout(LoadingLayout layout) {
		// A null layout is skipped.
		if (layout != null) {
			mLoadingLayouts.add(layout);
		}
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		for (LoadingLayout layout : mLoadingLayouts) {
			// With no layouts added, every setter does nothing.
			layout.setLastUpdatedLabel(label);
		}
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setLoadingDrawable(drawable);
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setPullLabel(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setRefreshingLabel(refreshingLabel);
		}
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setReleaseLabel(releaseLabel);
		}
	}

	@Override
	public void setTitle(CharSequence pre, CharSequence next, CharSequence subpre, CharSequence subnext) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setTitle(pre, next, subpre, subnext);
		}
	}

	@Override
	public void setFirstPage(boolean first) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setFirstPage(first);
		}
	}

	@Override
	public void setLastPage(boolean last) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setLastPage(last);
		}
	}

	@Override
	public void setDate(String date) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setDate(date);
		}
	}
}
