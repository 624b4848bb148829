/*
 * Keeps item data in a list and serves BaseAdapter from it, delegating row views to getExView.
 * Both of its own mutating methods notify observers after the change.
 */
package com.prirator.app.community.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: 持有数据列表, 子类实现 getExView
 */
public abstract class AbstractBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList = new ArrayList<T>();
    protected LayoutInflater mInflater;

    public AbstractBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract View getExView(int position, View convertView, ViewGroup parent);

    /**
     * 追加数据并刷新
     */
    public void appendToList(List<T> list) {
        // A null list adds nothing but still triggers a refresh.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    protected View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list: changes made through it are not seen by the view until
     * notifyDataSetChanged is called.
     */
    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getExView(position, convertView, parent);
    }
}
