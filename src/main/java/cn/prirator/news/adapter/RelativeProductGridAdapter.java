/*
 * Fills a two-column product grid with at most six related products, each cell showing a
 * thumbnail, at most one badge, a soon-sold-out label, a name and prices, and opening the product
 * when tapped. setList swaps in the data and the ContentInfo used for tap analytics, then, one
 * second later, enlarges the hosting GridView to the summed height of its rows. getView binds
 * recycled cells through Holder and checkProductFlag.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.YohoBoyUtils;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.RelativeProductInfo;
import cn.prirator.news.ui.activity.SlideMenuActivity;
import cn.prirator.news.ui.activity.YohoNowWebViewActivity;
import cn.prirator.news.utils.CommonUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class RelativeProductGridAdapter extends BaseAdapter implements View.OnTouchListener {

	private List<RelativeProductInfo> infos;
	private GridView mGridView;
	private Context context;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private ContentInfo contentInfo;
	private boolean hasInit;

	public RelativeProductGridAdapter(Context context, GridView mGridView) {
		this.context = context;
		this.mGridView = mGridView;
		initImageLoader();
	}

	public void setList(List<RelativeProductInfo> infos, ContentInfo contentInfo) {
		this.infos = infos;
		this.contentInfo = contentInfo;
		notifyDataSetChanged();
		// The height pass runs one second after the new data is applied; it only ever enlarges the
		// grid, so calling setList again cannot shrink it.
		mGridView.postDelayed(new Runnable() {

			@Override
			public void run() {
				setListViewHeightBasedOnChildren(mGridView);
			}
		}, 1000);
	}

	@Override
	public int getCount() {
		// Caps the grid at six cells: 9 products yield 6, 4 products yield 4, and a list never set
		// yields 0.
		int count;
		if (infos == null) {
			count = 0;
		} else if (infos.size() <= 6) {
			count = infos.size();
		} else {
			count = 6;
		}
		return count;

	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = RelativeLayout.inflate(context, R.layout.product_griditem, null);
			convertView.setOnTouchListener(this);
			holder.ProductflagLayout = (LinearLayout) convertView.findViewById(R.id.product_flag);
			holder.vProductImg = (ImageView) convertView.findViewById(R.id.productImage);
			holder.vWillSoldOut = (TextView) convertView.findViewById(R.id.willsoldoutText);
			holder.productTitle = (TextView) convertView.findViewById(R.id.product_title);
			holder.productPrice = (TextView) convertView.findViewById(R.id.product_price);
			holder.productPriceSale = (TextView) convertView.findViewById(R.id.product_price_sale);
			// The list price is drawn struck through, next to the sale price.
			holder.productPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.productTitle.setTag(position);
		holder.productPriceSale.setTag(convertView);
		final RelativeProductInfo info = infos.get(position);
		// product flag
		checkProductFlag(holder.ProductflagLayout, info);
		mImageLoader.displayImage(info.thumb, holder.vProductImg, mOptions);
		// is_soon_sold_out
		if (info.is_soon_sold_out) {
			holder.vWillSoldOut.setVisibility(View.VISIBLE);
		} else {
			holder.vWillSoldOut.setVisibility(View.INVISIBLE);
		}

		holder.productTitle.setText(info.name.trim());

		// A real list price (non-null and not the literal "false") shows a red sale price beside
		// the struck original, e.g. price 899 and salePrice 599 give red "¥599" and struck "¥899";
		// otherwise only the sale price shows, in black, and the original text is cleared so a
		// recycled cell keeps no old price.
		if (!"false".equals(info.price) && info.price != null) {
			holder.productPriceSale.setTextColor(context.getResources().getColor(cn.prirator.library.R.color.red));
			holder.productPriceSale.setText("¥" + info.salePrice);
			holder.productPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.productPrice.setText("¥" + info.price);
		} else {
			holder.productPriceSale.setText("¥" + info.salePrice);
			holder.productPriceSale.setTextColor(context.getResources().getColor(cn.prirator.library.R.color.black));
			holder.productPrice.setText("");
		}
		final Holder finalHolder = holder;
		// The height is set in a posted runnable because the measured width is only known after
		// layout; a 300-pixel-wide image becomes 399 pixels tall.
		holder.vProductImg.post(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) finalHolder.vProductImg.getLayoutParams();
				params.height = (int) (finalHolder.vProductImg.getMeasuredWidth() * 1.33);
				finalHolder.vProductImg.setLayoutParams(params);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the tap with the product id and the content's cid and app, then opens the
				// product in the external app or in the in-app web view.
				CommonUtils.MobclickAgentEvent(context, "YOHO!_CONTENT_YOHOBUY", SlideMenuActivity.channelNum,
						new Object[] { "productID", info.product_id, "cid", contentInfo.getCid(), "app", contentInfo.getApp() });
				// Only links containing the matching mobile host go to the external app: the SKN
				// is pulled from the URL, put into the deep-link URI and sent to an explicitly
				// named activity. A failure to launch is swallowed, so the tap then does nothing.
				if (YohoBoyUtils.isValidYohoApp(context) && info.url.contains("m.yohobuy.com")) {
					String productSkn = YohoBoyUtils.getProductSkn(info.url);
					try {
						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("yohoapp://yoho.app/openwith?product_skn=" + productSkn));
						it.setClassName("com.prirator", "com.prirator.yohobuy.product.ui.TransitActivity");
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(it);
					} catch (Exception e) {
					}
				} else {
					// Any other case opens the URL in the web view with the product name as page
					// title.
					Intent intent = new Intent(context, YohoNowWebViewActivity.class);
					intent.putExtra("WEB_TITLE", info.name);
					intent.putExtra("url", info.url);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class Holder {
		LinearLayout ProductflagLayout;
		ImageView vProductImg;
		TextView vWillSoldOut;
		TextView productTitle;
		TextView productPrice;
		TextView productPriceSale;
	}

	/**
	 * Returning false never consumes touches, so the click listener set in getView still fires.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Hides every flag-bar child except the blank spacer, then shows at most one badge in fixed
	 * priority: new, mid-year, year-end, is_yoohod, advance, discount, limited. A product both new
	 * and discounted shows only the new badge.
	 */
	private void checkProductFlag(LinearLayout flagLayout, RelativeProductInfo info) {
		for (int i = 0; i < flagLayout.getChildCount(); i++) {
			View childview = flagLayout.getChildAt(i);
			if (childview.getId() != R.id.product_blank) {
				childview.setVisibility(View.GONE);
			}
		}

		if (info.is_new) {
			flagLayout.findViewById(R.id.product_newflag).setVisibility(View.VISIBLE);
		} else if (info.midYear) {
			flagLayout.findViewById(R.id.product_middleyearflag).setVisibility(View.VISIBLE);
		} else if (info.yearEnd) {
			flagLayout.findViewById(R.id.product_endyearflag).setVisibility(View.VISIBLE);
		} else if (info.is_yoohod) {
			flagLayout.findViewById(R.id.product_yohoodflag).setVisibility(View.VISIBLE);
		} else if (info.is_advance) {
			flagLayout.findViewById(R.id.product_daozhuoflag).setVisibility(View.VISIBLE);
		} else if (info.is_discount) {
			flagLayout.findViewById(R.id.product_saleflag).setVisibility(View.VISIBLE);
		} else if (info.is_limited) {
			flagLayout.findViewById(R.id.product_limitflag).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoader() {
		// The img_load drawable stands in while loading, for empty URIs and on failure; images are
		// cached in memory and on disk.
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_load)
				.showImageForEmptyUri(R.drawable.img_load)
				.showImageOnFail(R.drawable.img_load)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(true).build();
	}

	/**
	 * Sums one measured height per row of two and raises the grid's layout height to that total;
	 * it never shrinks the grid and does nothing without an adapter.
	 */
	public void setListViewHeightBasedOnChildren(GridView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// 每行两列，只取每行第一项测量
		int col = 2;
		int totalHeight = 0;
		// Stepping by the column count measures only each row's first cell, so 5 items measure
		// positions 0, 2 and 4 for three rows.
		for (int i = 0; i < listAdapter.getCount(); i += col) {
			// A null convertView forces a freshly inflated cell, which measure(0, 0) then sizes
			// with unspecified constraints to its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有行的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params.height < totalHeight) {
			params.height = totalHeight;
			listView.setLayoutParams(params);
		}
	}

}
