/*
 * Shows a grid of images, one per ContentInfo, each loaded from its publish URL into a
 * center-cropped cell of fixed size. Sizes are derived through MetricsUtil, whose window metrics
 * the constructor reads from the context before any cell is sized.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.utils.MetricsUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class RulesAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ContentInfo> mContentInfoList;
	private ImageLoader imageLoader;
    /** image option */
    private  DisplayImageOptions options;

	public RulesAdapter(Context context,
			ArrayList<ContentInfo> contentInfoList) {
		this.mContext = context;
		this.mContentInfoList = contentInfoList;
       	// Runs here so the MetricsUtil values read by setLayoutParams reflect this context's
       	// window.
       	MetricsUtil.getCurrentWindowMetrics(this.mContext);
		imageLoader = ImageLoader.getInstance();
		// One color resource shows while loading, for an empty URL and on failure; images are
		// cached in memory and on disk and stretched to the view's exact size.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.color.viewfinder_warning_text).showImageForEmptyUri(R.color.viewfinder_warning_text)
			.showImageOnFail(R.color.viewfinder_warning_text).cacheInMemory(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).
			cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return mContentInfoList != null ? mContentInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mContentInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) (mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
					.inflate(R.layout.rules_gridview_item, null);
			holder.imgRules = (ImageView) convertView
					.findViewById(R.id.rules_item_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Scale type, size and visibility are reset on every bind, so a recycled cell never keeps
		// an earlier state.
		holder.imgRules.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The 360 by 450 pair is scaled per axis by MetricsUtil and then turned into pixels in
		// setLayoutParams.
		setLayoutParams(holder.imgRules, 360, 450);
		holder.imgRules.setVisibility(View.VISIBLE);
		imageLoader.displayImage(mContentInfoList.get(position).getPublishURL(), holder.imgRules, options);	
		return convertView;
	}

	private void setLayoutParams(View view, int width, int height) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// Multiplying by density/160 converts to pixels: at density 320 the factor is 2, so a
		// scaled width of 180 gives 360 pixels, with any fraction truncated.
		layoutParams.width = (int) (MetricsUtil.getCurrentWidthSize(width)
				* MetricsUtil.CURRENT_DENSITY / 160.0);
		layoutParams.height = (int) (MetricsUtil.getCurrentHeightSize(height)
				* MetricsUtil.CURRENT_DENSITY / 160.0);
		view.setLayoutParams(layoutParams);
	}

	public final class ViewHolder {
		public ImageView imgRules;
	}
}
