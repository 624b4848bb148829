/*
 * Supplies a horizontal list with one image cell per FlowTvInfo entry, loading each entry's image
 * URL through the shared ImageLoader. getView builds or recycles a cell, sizes it once through
 * setLayoutParams and MetricsUtil, then hands its views to configImage. When loading finishes,
 * configImage decides from the URL whether the bitmap stays in the ImageView or the cached file's
 * bytes are replayed in the GifView instead. Sizes depend on MetricsUtil state, so the
 * constructor's call to MetricsUtil.getCurrentWindowMetrics runs before any cell is built.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.prirator.library.widget.gif.GifView;
import cn.prirator.magazine.R;
import cn.prirator.news.model.FlowTvInfo;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.MetricsUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;

public class HorizontalListViewAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private int selectIndex = -1;
	private ArrayList<FlowTvInfo> flowTvInfolist;


	/**
	 *
	 * @param context
	 *            当前页面上下文
	 * @param listFlowTvInfo
	 *            图片数组
	 */
	public HorizontalListViewAdapter(Context context,
			ArrayList<FlowTvInfo> listFlowTvInfo) {
		mContext = context;
		flowTvInfolist = listFlowTvInfo;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Runs once per adapter, before any getView call, so the later
		// MetricsUtil.getCurrentWidthSize, getCurrentHeightSize and CURRENT_DENSITY reads in
		// setLayoutParams come after it.
		MetricsUtil.getCurrentWindowMetrics(mContext);
	}

	@Override
	public int getCount() {
		return flowTvInfolist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the FlowTvInfo element, so callers of getItem get an
		// Integer back.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Sizing and margins below run only on this inflate branch, so a recycled cell keeps
			// the dimensions it was given when first created.
			convertView = mInflater.inflate(R.layout.horizontal_list_item, null);
			holder.mImage = (ImageView) convertView.findViewById(
					R.id.img_list_item);
			holder.gif=(GifView) convertView.findViewById(R.id.gif_list_item);
			holder.rlFrameLinear =(RelativeLayout) convertView.findViewById(R.id.tv_frame_linear);
			// The frame, the ImageView and the GifView get their sizes from dimension resources,
			// and the ImageView and GifView share one set of width, height and margin values so
			// they overlap exactly when one replaces the other.
			setLayoutParams((RelativeLayout)convertView.findViewById(R.id.tv_frame_linear),(int) mContext.getResources().getDimension(R.dimen.activity_home_tvFrameLinear_width),
					(int) mContext.getResources().getDimension(R.dimen.activity_home_tvFrameLinear_height));
			setLayoutParams(holder.mImage, (int) mContext.getResources().getDimension(R.dimen.activity_home_Horizontal_mImage_width),
					(int) mContext.getResources().getDimension(R.dimen.activity_home_Horizontal_mImage_height));
			MetricsUtil.setMargins(holder.mImage, (int) mContext.getResources().getDimension(R.dimen.activity_home_Horizontal_mImage_marginleft),
					(int) mContext.getResources().getDimension(R.dimen.activity_home_Horizontal_mImage_margintop),
					(int) mContext.getResources().getDimension(R.dimen.activity_home_Horizontal_mImage_marginright),
					(int) mContext.getResources().getDimension(R.dimen.activity_home_Horizontal_mImage_marginbuttom));

			setLayoutParams(holder.gif, (int) mContext.getResources().getDimension(R.dimen.activity_home_Horizontal_mImage_width),
					(int) mContext.getResources().getDimension(R.dimen.activity_home_Horizontal_mImage_height));
			MetricsUtil.setMargins(holder.gif, (int) mContext.getResources().getDimension(R.dimen.activity_home_Horizontal_mImage_marginleft),
					(int) mContext.getResources().getDimension(R.dimen.activity_home_Horizontal_mImage_margintop),
					(int) mContext.getResources().getDimension(R.dimen.activity_home_Horizontal_mImage_marginright),
					(int) mContext.getResources().getDimension(R.dimen.activity_home_Horizontal_mImage_marginbuttom));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The frame is made visible only when the list holds two or more entries; with zero or one
		// entry it keeps whatever visibility the layout or the recycled cell already had.
		if(flowTvInfolist!=null&&flowTvInfolist.size()>1){
			holder.rlFrameLinear.setVisibility(View.VISIBLE);
		}
		// Runs on every bind, new or recycled, so the image always matches the current position.
		configImage(position, holder.mImage,holder.gif,holder.rlFrameLinear);

		return convertView;
	}
	public class ViewHolder {
		ImageView mImage;
		GifView gif;
		RelativeLayout rlFrameLinear;
	}
	public void setSelectIndex(int i) {
		selectIndex = i;
	}
	/**
	 * 加载图片，gif 图改用 GifView 显示
	 * @param position
	 * @param img
	 * @param gif
	 * @param rlFrameLinear
	 */
	private void configImage(final int position, final ImageView img,final GifView gif,final RelativeLayout rlFrameLinear) {
		// The listener captures position and the three views as finals, so the completion callback
		// checks the entry for this position even though it runs later.
		ImageLoader.getInstance().displayImage(flowTvInfolist.get(position).getmFlowtvImg(), img, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
				// Tests the stored URL again rather than the url argument, and returns silently
				// for an empty list or a null URL.
				if(flowTvInfolist.size()>0&&flowTvInfolist.get(position).getmFlowtvImg()!=null){
					// Only a URL ending exactly in ".gif" takes this branch; a capitalised ".GIF"
					// falls through to the plain ImageView path.
					if(flowTvInfolist.get(position).getmFlowtvImg().endsWith(".gif")){
						img.setVisibility(View.GONE);
						gif.setVisibility(View.VISIBLE);
						try {
							// The GIF bytes are read from ImageLoader's disk cache file for this
							// URL, not from the decoded bitmap, so the GifView can play all
							// frames; any exception here is only printed and leaves the GifView
							// shown.
							File file = DiskCacheUtils.findInCache(flowTvInfolist.get(position).getmFlowtvImg(), ImageLoader.getInstance().getDiskCache());
							gif.setSource(FileUtil.getBytes(file.getAbsolutePath()));
							// Uses the GifView's current measured size, which comes from the
							// dimensions set when the cell was inflated.
							gif.setShowDimension(gif.getMeasuredWidth(), gif.getMeasuredHeight());
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						// Resets the pair for non-GIF entries, which matters when a recycled cell
						// last showed a GIF.
						gif.setVisibility(View.GONE);
						img.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
	/**
	 * 同时设置宽高。
	 * @param view
	 * @param width 宽度
	 * @param height 高度
	 */
	private void setLayoutParams(View view, int width, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Scales the size returned by MetricsUtil by density over 160; for example, if
		// getCurrentWidthSize returns 100 and CURRENT_DENSITY is 320, the width becomes 100 * 320
		// / 160 = 200 pixels, truncated by the int cast.
		lp.width = (int) (MetricsUtil.getCurrentWidthSize(width) * MetricsUtil.CURRENT_DENSITY / 160.0);
		lp.height = (int) (MetricsUtil.getCurrentHeightSize(height) * MetricsUtil.CURRENT_DENSITY / 160.0);
		view.setLayoutParams(lp);
	}
	/**
	 * Same scaling as the two-argument version but leaves the height untouched.
	 */
	private void setLayoutParams(View view, int width) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = (int) (MetricsUtil.getCurrentWidthSize(width) * MetricsUtil.CURRENT_DENSITY / 160.0);
		view.setLayoutParams(lp);
	}
}
