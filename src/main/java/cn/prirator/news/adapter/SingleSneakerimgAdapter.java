/*
 * Shows a vertical list of sneaker images whose heights follow each image's own width-to-height
 * size string, and opens an image pager on tap. setData copies the given list into the adapter's
 * own list; each bind sets the image, collects up to the first three URLs for the pager and sizes
 * the view, and the pager opens only when the tapped image is one of those three.
 */
package cn.prirator.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prirator.library.util.ScreenUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.model.SneakerSingleImg;
import cn.prirator.news.ui.activity.ImagePagerActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多张图片适配器
 */
public class SingleSneakerimgAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Banner类型
	 */
	public static final int TYPE_BANNER = 0;

	/**
	 * 列表item类型
	 */
	public static final int TYPE_ITEM = 1;

	/**
	 * 数据列表 (多张图片)
	 */
	private List<SneakerSingleImg> mDataList = new ArrayList<>();

	/**
	 * 上下文
	 */
	private Context mContext;


	/**
	 * 构造
	 *
	 * @param context
	 */
	public SingleSneakerimgAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * 设置数据
	 *
	 * @param dataList
	 */
	public void setData(List<SneakerSingleImg> dataList) {
		// A null list is ignored and the current images stay; otherwise the entries are copied, so
		// later changes to the caller's list do not reach the adapter.
		if (dataList != null) {
			mDataList.clear();
			mDataList.addAll(dataList);
			notifyDataSetChanged();
		}
	}

	/**
	 * 创建Holder
	 *
	 * @param parent
	 * @param viewType
	 * @return
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_single_img, parent, false);
		return new SneakerHolder(v, viewType);
	}

	/**
	 * 绑定Holder
	 *
	 * @param holder
	 * @param position
	 */
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// Positions outside the data are skipped, leaving the holder unbound.
		if (mDataList != null && position >= 0 && position < mDataList.size()) {
			((SneakerHolder) holder).bindViewHolder((SneakerHolder) holder, mDataList, mContext, position);
		}
	}

	/**
	 * 获得数据条数
	 *
	 * @return
	 */
	@Override
	public int getItemCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 reports the banner type and all others the item type; both inflate the same
		// layout, and the type is only stored on the holder.
		return position == 0 ? TYPE_BANNER : TYPE_ITEM;
	}


	class SneakerHolder extends RecyclerView.ViewHolder {

		/**
		 * 主视图
		 */
		private View contentView;


		private int type;



		/**
		 * 多张球鞋图片的封面
		 */
		private SimpleDraweeView vSneakerImg;

		/**
		 * 构造
		 *
		 * @param v
		 * @param type
		 */
		public SneakerHolder(View v, int type) {
			super(v);
			this.contentView = v;
			this.type = type;

			vSneakerImg= (SimpleDraweeView) v.findViewById(R.id.sneakerImg);

		}

		/**
		 * 绑定ViewHolder到adapter
		 *
		 * @param mHolderView
		 * @param item
		 * @param mContext
		 */
		public void bindViewHolder(final SneakerHolder mHolderView, final Object item, final Context mContext,  final int position) {
			if(mHolderView == null || item == null || mContext == null) {
				return;
			}
			// 大图浏览最多取前三张
			final String[] urls = new String[mDataList.size() < 3 ? mDataList.size() : 3];
			for(int i = 0; i < mDataList.size(); i++){
				if(i>2){
					break;
				}
				urls[i] = mDataList.get(i).getImg();

			}
			vSneakerImg.setImageURI(mDataList.get(position).getImg());

		   vSneakerImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
						showImageDetail(position,urls);
                    }
                });

			// Sizing failures, such as a malformed size string or a context that is not an
			// Activity, are swallowed and leave the view's previous size.
			try {
				initParam(vSneakerImg, mDataList.get(position));
			} catch (Exception e){

			}
		}
	}

	private void showImageDetail(int position, String[] urls) {
		// Taps on the fourth image or later do nothing, because the pager only receives the first
		// three URLs.
		if(position <= urls.length - 1){
			Intent intent = new Intent(mContext, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_type", "1-16");
			intent.putExtra("image_index", position);
			intent.putExtra("contentPage", true);
			intent.putExtra("bottomShowPosition", true);
			intent.putExtra("yohoboyLanguage", mContext.getResources().getConfiguration().locale.getCountry());
			mContext.startActivity(intent);
		}
	}

	/**
	 * 设置球鞋图片宽高
	 * @param vSneakerImg
	 * @param sneakerSingleImg
	 */
	private void initParam(SimpleDraweeView vSneakerImg, SneakerSingleImg sneakerSingleImg) {
		ViewGroup.LayoutParams params = vSneakerImg.getLayoutParams();
		// Width is the screen width less 20dp on each side; height is the screen width times
		// height over width, less the same 40dp. At 1080 pixels wide with 60 pixels per 20dp, size
		// "600×800" gives width 960 and height (int)(1080 × 1.333… − 120) = 1320.
		params.width = ScreenUtil.dip2px(mContext, 20) * -2
                                       + ScreenUtil.getScreenWidth((Activity) mContext);
		params.height = (int)(ScreenUtil.dip2px(mContext, 20) * -2
                + ScreenUtil.getScreenWidth((Activity) mContext) * (getSplitWandH(sneakerSingleImg.getSize(),1) /getSplitWandH(sneakerSingleImg.getSize(),0)));
		vSneakerImg.setLayoutParams(params);
	}

	/**
	 * size 形如 "宽×高"，按下标取宽或高
	 */
	private float getSplitWandH(String size, int positon) {

		// Splits on the multiplication sign, so "600×800" yields 600 at index 0 and 800 at index
		// 1; a string without that sign has no index 1 and throws.
		String[] splitSize = size.split("×");
		return Float.parseFloat(splitSize[positon]);
	}
}
