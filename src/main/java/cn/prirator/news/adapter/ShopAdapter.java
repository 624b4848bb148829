/*
 * Shows shops in a grid, each cell holding the shop image and its name in a bold bundled font.
 * Text and image sizes are scaled through MetricsUtil once, when a cell is first inflated;
 * recycled cells only receive a new name and image.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.ShopInfo;
import cn.prirator.news.utils.MetricsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopAdapter extends BaseAdapter {

	private Context context;
	private List<ShopInfo> maps;

	/** image option */
	private DisplayImageOptions options;

	/**
	 * map adapter
	 * 
	 * @param context
	 * @param maps
	 */
	public ShopAdapter(Context context, List<ShopInfo> maps) {
		// The list is kept as passed, and getCount calls size() on it, so it must not be null.
		this.maps = maps;
		this.context = context;
		MetricsUtil.getCurrentWindowMetrics(context);

	}

	/**
	 * map list size
	 * 
	 * @return
	 */
	@Override
	public int getCount() {
		return maps.size();
	}

	/**
	 * get map
	 * 
	 * @param position
	 * @return
	 */
	@Override
	public Object getItem(int position) {
		return maps.get(position);
	}

	/**
	 * Set item id
	 * 
	 * @param position
	 * @return
	 */
	@Override
	public long getItemId(int position) {
		// Uses the shop's own id, not the position, as the row id.
		return maps.get(position).getId();
	}

	/**
	 * Groups display style
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) (context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
					.inflate(R.layout.item_grid_map, null);
			holder.ivMap = (ImageView) convertView.findViewById(R.id.iv_map);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			// Sizing and font are applied only to newly inflated cells; the holder's views keep
			// them when reused.
			MetricsSizeAndFontStyle(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText(maps.get(position).getName());

		// Loads with ImageLoader's default display options.
		ImageLoader.getInstance().displayImage(maps.get(position).getImg(),
				holder.ivMap);

		return convertView;
	}

	/** The container view */
	public final class ViewHolder {
		public ImageView ivMap;
		public TextView tvName;
	}

	/**
	 * 屏幕适配和字体加载
	 * 
	 * @param holder
	 */
	private void MetricsSizeAndFontStyle(ViewHolder holder) {
		holder.tvName
				.setTextSize(MetricsUtil.getCurrentTextSize((int) context
						.getResources().getDimension(
								R.dimen.fragment_textview_name_size)));
		// The bold font file is read from assets each time a cell is inflated.
		Typeface Roboto_Medium = Typeface.createFromAsset(
				context.getAssets(), "fonts/Roboto/Roboto-Bold.ttf");
		holder.tvName.setTypeface(Roboto_Medium);

		// Each dimension resource, read in pixels, is scaled by MetricsUtil and then by
		// density/160; at density 240 the factor is 1.5, so a scaled height of 100 becomes 150
		// pixels.
		ViewGroup.LayoutParams layoutParams = holder.ivMap.getLayoutParams();
		layoutParams.width = (int) (MetricsUtil
				.getCurrentWidthSize((int) context.getResources().getDimension(
						R.dimen.fragment_imageview_map_width_size))
				* MetricsUtil.CURRENT_DENSITY / 160.0);
		layoutParams.height = (int) (MetricsUtil
				.getCurrentHeightSize((int) context.getResources()
						.getDimension(
								R.dimen.fragment_imageview_map_height_size))
				* MetricsUtil.CURRENT_DENSITY / 160.0);
		holder.ivMap.setLayoutParams(layoutParams);
	}
}
