/*
 * Adapts a list of related items for a list view, drawing each one with the home news row layout
 * and NewsViewHolder, with the row's separator line hidden. Rows are recycled by keeping their
 * holder in the view tag.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.prirator.magazine.R;
import cn.prirator.news.model.RelatedBaseInfo;
import cn.prirator.news.utils.MetricsUtil;

import java.util.List;

public class RelatedPostAdapter extends BaseAdapter {
    public List<RelatedBaseInfo> mList = null;
    public Context mContext = null;

    public RelatedPostAdapter(List<RelatedBaseInfo> list, Context context) {
        mList = list;
        mContext = context;
        MetricsUtil.getCurrentWindowMetrics(mContext);
    }

    /**
     * Swapping the list does not call notifyDataSetChanged; the caller has to trigger the refresh.
     */
    public void setList(List<RelatedBaseInfo> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public RelatedBaseInfo getItem(int position) {
        // A null list yields null here instead of an exception.
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder mHolder = null;

        MetricsUtil.getCurrentWindowMetrics(mContext);
        // New rows get a holder stored in their tag; recycled rows reuse that holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_home_news_item, parent,
                    false);
            mHolder = new NewsViewHolder(convertView);
            View mLine = convertView.findViewById(R.id.news_line);
            convertView.setTag(mHolder);
            // The line is hidden once at inflation, and recycled rows keep it hidden.
            mLine.setVisibility(View.GONE);
        } else {
            mHolder = (NewsViewHolder) convertView.getTag();
        }
        mHolder.bindViewHolder(mHolder, getItem(position), mContext);
        return convertView;
    }
}
