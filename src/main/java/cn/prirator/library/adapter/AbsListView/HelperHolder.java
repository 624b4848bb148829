/*
 * Caches one list item's child views by id so repeat lookups skip findViewById, and offers chained
 * setters for text and text color.
 */
package cn.prirator.library.adapter.AbsListView;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * ListView 通用 ViewHolder：按 id 缓存 item 中的子 View
 */
public class HelperHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	public HelperHolder(View convertView) {
		mConvertView = convertView;
		// Tagging the item view with its holder lets an adapter get this holder back from a
		// recycled convertView through getTag.
		mConvertView.setTag(this);
	}

	View getConvertView() {
		return mConvertView;
	}

	/**
	 * 取 item 中的子 View，第一次查找后缓存
	 */
	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	/**
	 * The id must name a TextView, since the cast fails otherwise; returning this lets calls be
	 * chained.
	 */
	public HelperHolder setText(int viewId, CharSequence text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}

	public HelperHolder setTextColor(int viewId, int color) {
		((TextView) getView(viewId)).setTextColor(color);
		return this;
	}
}
