/*
 * Base list adapter that inflates the item layout only when no recycled view is passed in.
 * initView runs once for each newly inflated view, and bindView runs on every getView with the
 * item at that position. getItemId is left to subclasses.
 */
package cn.yohoutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 复用 convertView 的列表适配器：子类给出条目布局、在 initView 中建立 holder，
 * 在 bindView 中把数据绑定到 view
 */
public abstract class EfficientAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDataList;
	private final LayoutInflater mInflater;

	public EfficientAdapter(Context context, List<T> dataList) {
		mContext = context;
		mDataList = dataList;
		mInflater = LayoutInflater.from(context);
	}

	/** 条目布局 */
	protected abstract int getItemLayout();

	/** 新建条目 view 时调用一次，通常在此设置 ViewHolder */
	protected abstract void initView(View v);

	/** 把第 position 项数据绑定到 view */
	protected abstract void bindView(View v, T data, int position);

	public void setDataSource(List<T> dataList) {
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public T getItem(int position) {
		// Out-of-range positions give null, and that null is what bindView receives.
		if (mDataList == null || position < 0 || position >= mDataList.size()) {
			return null;
		}
		return mDataList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// Passing the parent with false takes the parent's layout params without attaching;
			// the list view attaches the row itself.
			v = mInflater.inflate(getItemLayout(), parent, false);
			initView(v);
		}
		// Runs for recycled views too, so bindView must set every field it uses.
		bindView(v, getItem(position), position);
		return v;
	}
}
