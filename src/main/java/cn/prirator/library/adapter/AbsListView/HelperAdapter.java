/*
 * Generic list adapter over a List that can use several item layouts. Subclasses pick a layout
 * index per item in checkLayout, which also serves as the view type, and fill views in convert.
 * getView inflates a new holder only when no recycled view is given, and otherwise reuses the
 * holder kept in the recycled view's tag.
 */
package cn.prirator.library.adapter.AbsListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 通用 Adapter：可传入多个 item 布局，由 {@link #checkLayout(int, Object)} 决定每项用哪一个，
 * 子类只需在 {@link #convert(HelperHolder, int, Object)} 中填充数据
 *
 * @param <T> 数据类型
 */
public abstract class HelperAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private final List<T> mList;
	/**
	 * Indexes returned by checkLayout must fall inside this array, which also sets
	 * getViewTypeCount.
	 */
	private final int[] mLayoutIds;
	private final LayoutInflater mInflater;

	public HelperAdapter(List<T> list, Context context, int... layoutIds) {
		mList = list;
		mContext = context;
		mLayoutIds = layoutIds;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 填充第 position 项
	 */
	public abstract void convert(HelperHolder viewHolder, int position, T item);

	/**
	 * 第 position 项使用的布局，为构造时传入的布局数组下标，默认第一个
	 */
	public int checkLayout(int position, T item) {
		return 0;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return Math.max(1, mLayoutIds.length);
	}

	@Override
	public int getItemViewType(int position) {
		return checkLayout(position, getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HelperHolder holder;
		if (convertView == null) {
			// The view type doubles as the index into the layout array.
			int layoutId = mLayoutIds[getItemViewType(position)];
			// attachToRoot is false because the list adds the row to the parent itself.
			holder = new HelperHolder(mInflater.inflate(layoutId, parent, false));
		} else {
			// The list hands back recycled views only of the same view type, so the holder matches
			// this layout.
			holder = (HelperHolder) convertView.getTag();
		}
		convert(holder, position, getItem(position));
		return holder.getConvertView();
	}
}
