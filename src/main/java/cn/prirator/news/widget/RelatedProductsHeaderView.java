/*
 * Shows up to five related-product thumbnails in a horizontal row, with one selected item
 * highlighted in black. The five item views are inflated once, kept in itemViews and tagged with
 * their index. setData fills as many items as it has data for, hides the rest and selects the
 * first, which also notifies the listener. Clicking an item, or calling setNowSelectItemId, moves
 * the highlight, but only a click reports to the OnHeaderViewItemClicked listener. hasData records
 * whether the last setData had items, so show can restore the right visibility after hide.
 */
package cn.prirator.news.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.prirator.magazine.R;
import cn.prirator.news.model.RelativeGroupProductInfo;
import cn.prirator.news.video.view.DensityUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class RelatedProductsHeaderView extends LinearLayout implements
		View.OnClickListener {

	private static final int HEADERCOUNT = 5;
	private boolean hasData;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	/**
	 * The number of items filled by the last non-empty setData, capped at HEADERCOUNT.
	 */
	private int nowcount = HEADERCOUNT;
	private List<RelativeGroupProductInfo> infos;
	private List<LinearLayout> itemViews;
	private int nowItemId = 0;
	private OnHeaderViewItemClicked listener;
	private Context context;

	public RelatedProductsHeaderView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public RelatedProductsHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		initImageLoader();
		setOrientation(LinearLayout.HORIZONTAL);
		// The context is cast to Activity below to read screen metrics, so this view can be built
		// only with an Activity context.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		itemViews = new ArrayList<LinearLayout>();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		setPadding(0, DensityUtil.dip2px(context, 10), 0,
				DensityUtil.dip2px(context, 10)); // 设置整体View的内Padding
		for (int i = 0; i < HEADERCOUNT; i++) {
			LinearLayout itemView = (LinearLayout) LinearLayout.inflate(
					context, R.layout.relativeproduct_header_listitem_layout,
					null);
			int[] xy = new int[2];
			getLocationInWindow(xy);
			// Splits the screen width, minus this view's window x offset on both sides, into five.
			// At 1080 px and x 0, each item is 216 px wide and 270 px tall after the 0.8 ratio.
			int itemWidth = (displayMetrics.widthPixels - xy[0] * 2) / 5; // 设置每个Item的宽度和高度

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					itemWidth, (int) (itemWidth / 0.8), 1);
			addView(itemView, params);
			itemView.setOnClickListener(this);
			// onClick and setNowSelectItemId use this index tag to find an item and its data.
			itemView.setTag(Integer.valueOf(i));
			// Items start INVISIBLE, keeping their slots, until setData fills them.
			itemView.setVisibility(View.INVISIBLE);
			itemViews.add(itemView);
		}
	}

	/**
	 * 设置推荐列表的数据
	 * 
	 * @param infos
	 */
	public void setData(List<RelativeGroupProductInfo> infos) {
		this.infos = infos;
		if (infos != null && infos.size() > 0) {
			hasData = true;
			setVisibility(View.VISIBLE);
			if (infos.size() >= HEADERCOUNT)
				nowcount = HEADERCOUNT;
			else
				nowcount = infos.size();

			for (int i = 0; i < HEADERCOUNT; i++) {
				if (i < nowcount) {
					// getChildAt(i) and itemViews.get(i) are the same item, because the items are
					// the only children and were added in order.
					getChildAt(i).setVisibility(View.VISIBLE);
					ImageView vClassifiImage = (ImageView) itemViews.get(i)
							.findViewById(R.id.classifiImage);
					ImageView vTypeImg = (ImageView) itemViews.get(i)
							.findViewById(R.id.type_img);
					mImageLoader.displayImage(infos.get(i).img, vClassifiImage,
							mOptions);
					switchDetailIcon(vTypeImg, infos.get(i).icon);

				} else {
					getChildAt(i).setVisibility(View.INVISIBLE);
				}
			}
			// Selecting the first item fires the listener with index 0 on every non-empty setData.
			onClick(getChildAt(0));
		} else {
			setVisibility(View.GONE);
			hasData = false;
		}
	}

	/**
	 * An unknown or null type leaves the icon unchanged, so it may still show the icon from an
	 * earlier setData.
	 */
	private void switchDetailIcon(ImageView img, String type) {
		if ("cloth".equals(type))
			img.setImageResource(R.drawable.detail_cloth_icon);
		else if ("bag".equals(type))
			img.setImageResource(R.drawable.detail_bag_icon);
		else if ("dress".equals(type))
			img.setImageResource(R.drawable.detail_dress_icon);
		else if ("headset".equals(type))
			img.setImageResource(R.drawable.detail_headset_icon);
		else if ("lamp".equals(type))
			img.setImageResource(R.drawable.detail_lamp_icon);
		else if ("pent".equals(type))
			img.setImageResource(R.drawable.detail_pent_icon);
		else if ("shoe".equals(type))
			img.setImageResource(R.drawable.detail_shoe_icon);
		else if ("watch".equals(type))
			img.setImageResource(R.drawable.detail_watch_icon);

	}

	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		// One placeholder covers loading, an empty URI and failure; images are cached in memory
		// and on disk and stretched to fill the view.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_load)
				.showImageForEmptyUri(R.drawable.img_load)
				.showImageOnFail(R.drawable.img_load).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true)
				.build();

	}

	public void setOnHeaderViewItemClickedlistener(
			OnHeaderViewItemClicked listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only visible items receive clicks, and each has data at its tag index, so the infos.get
		// below stays in range.
		View item = v.findViewById(R.id.itemContain);
		resetItemBg();
		item.setBackgroundColor(Color.BLACK);
		nowItemId = (Integer) v.getTag();
		if (listener != null)
			listener.onHeaderViewItemClick(this, (Integer) v.getTag(), infos
					.get(nowItemId));
	}

	public void setNowSelectItemId(int itemId) {
		nowItemId = itemId;

		// The int is boxed to an Integer, which matches the tags set in initView. Unlike onClick,
		// this does not notify the listener.
		View item = findViewWithTag(itemId).findViewById(R.id.itemContain);
		resetItemBg();
		item.setBackgroundColor(Color.BLACK);
	}

	public int getNowSelectItemId() {
		return nowItemId;
	}

	/**
	 * Resets every child's itemContain to white before the chosen item is painted black.
	 */
	private void resetItemBg() {
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).findViewById(R.id.itemContain)
					.setBackgroundColor(Color.WHITE);
		}

	}

	public interface OnHeaderViewItemClicked {
		public void onHeaderViewItemClick(View v, int itemId, RelativeGroupProductInfo info);
	}

	public void show() {
		if (hasData) {
			setVisibility(View.VISIBLE);
		}else {
			setVisibility(View.GONE);
		}
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
