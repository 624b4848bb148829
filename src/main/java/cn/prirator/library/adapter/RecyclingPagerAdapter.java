/*
 * Treats pages as plain views: a destroyed page goes into a pool, and the most recently pooled
 * view comes back as convertView when a new page is built, like ListView adapter recycling.
 */
package cn.prirator.library.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 复用 View 的 PagerAdapter：移出的页面 View 放入回收池，
 * 新页面通过 {@link #getView(int, View, ViewGroup)} 的 convertView 复用，用法同 ListView 的 Adapter
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final List<View> mRecycledViews = new ArrayList<View>();

	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Taking from the end makes removal cheap; the value is null when the pool is empty, and
		// getView must then build a view.
		View convertView = mRecycledViews.isEmpty() ? null : mRecycledViews.remove(mRecycledViews.size() - 1);
		View view = getView(position, convertView, container);
		// The view from getView is added to the container here, so it must not already have a
		// parent.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		mRecycledViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough.
		return view == object;
	}
}
