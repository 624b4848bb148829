/*
 * Feeds a grid of map entries, each with a name and a thumbnail image. Newly inflated rows are
 * sized and styled from MetricsUtil once. Every bind sets the name, appending a dot image when the
 * entry's update flag is "1", and loads the thumbnail through the shared ImageLoader. setItem lets
 * callers copy a new update flag onto entries with a matching id.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.MapInfo;
import cn.prirator.news.utils.MetricsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MapAdapter extends BaseAdapter {

	private Context context;
	private List<MapInfo> maps;
	private DisplayImageOptions options;

	public MapAdapter(Context context, List<MapInfo> maps) {
		this.maps = maps;
		this.context = context;
		// Called here so MetricsUtil holds the current window metrics before
		// MetricsSizeAndFontStyle reads them.
		MetricsUtil.getCurrentWindowMetrics(context);
	}

	@Override
	public int getCount() {
		return maps.size();
	}

	@Override
	public Object getItem(int position) {
		return maps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the entry's own id rather than its position.
		return maps.get(position).getId();
	}

	/**
	 * Copies the flag onto every entry with the same id. It does not redraw, so callers need
	 * notifyDataSetChanged to show the change.
	 */
	public void setItem(MapInfo map) {
		for (MapInfo mMap : maps) {
			if (map.getId() == mMap.getId()) {
				mMap.setIsUpdate(map.getIsUpdate());
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_grid_map, null);
			holder.ivMap = (ImageView) convertView.findViewById(R.id.iv_map);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ivNewDot = (ImageView) convertView.findViewById(R.id.new_dot);
			// Sizing and the font are applied only to newly inflated rows; recycled rows keep
			// them.
			MetricsSizeAndFontStyle(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Compares as a string, so a null flag falls through to the plain-name branch.
		if ("1".equals(maps.get(position).getIsUpdate())) {
			addImageSpan(holder.tvName, maps.get(position).getName());
		} else {
			holder.tvName.setText(maps.get(position).getName());
		}
		// Appends a fixed 442x380 thumbnail query to the image address.
		ImageLoader.getInstance().displayImage(maps.get(position).getImg() + "?imageMogr/v2/thumbnail/442x380",
				holder.ivMap);

		return convertView;
	}

	/**
	 * Appends two spaces and replaces the second one with the dot drawable; for "Park" the span
	 * covers index 5 to 6, so index 4 stays a gap before the dot.
	 */
	private void addImageSpan(TextView tv, String str) {

		// 新建一个可以添加属性的文本对象
		SpannableString ss = new SpannableString(str + "  ");

		// 新建一个属性对象,设置文字和图片
		Drawable d = context.getResources().getDrawable(R.drawable.new_dot);
		// ImageSpan needs the drawable's bounds set to lay it out, so it gets its intrinsic size.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);

		// SpannableString对象设置图片(第一个图片省略)
		ss.setSpan(span, str.length() + 1, str.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// 设置给个TextView
		tv.setText(ss);
	}


	public final class ViewHolder {
		public ImageView ivMap;
		public TextView tvName;
		public ImageView ivNewDot;
	}


	private void MetricsSizeAndFontStyle(ViewHolder baseHolder) {

		baseHolder.tvName.setTextSize(MetricsUtil
				.getCurrentTextSize((int) this.context.getResources().getDimension(R.dimen.fragment_textview_name_size)));
		Typeface Roboto_Medium = Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto/Roboto-Bold.ttf");
		baseHolder.tvName.setTypeface(Roboto_Medium);

		ViewGroup.LayoutParams layoutParams = baseHolder.ivMap.getLayoutParams();
		// Scales the dimension through MetricsUtil, multiplies by CURRENT_DENSITY / 160 and
		// truncates to whole pixels; the height below is worked out the same way.
		layoutParams.width = (int) (MetricsUtil.getCurrentWidthSize((int) this.context.getResources()
				.getDimension(R.dimen.fragment_imageview_map_width_size)) * MetricsUtil.CURRENT_DENSITY / 160.0);
		layoutParams.height = (int) (MetricsUtil.getCurrentHeightSize((int) this.context.getResources()
				.getDimension(R.dimen.fragment_imageview_map_height_size)) * MetricsUtil.CURRENT_DENSITY / 160.0);
		baseHolder.ivMap.setLayoutParams(layoutParams);
	}

}
