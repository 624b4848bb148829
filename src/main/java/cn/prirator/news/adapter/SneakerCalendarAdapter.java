/*
 * Fills cells with calendar items: weekday, day number, title and an image loaded through
 * ImageLoader. Cell and child sizes come from setSize and are applied only when a cell is first
 * inflated, so setSize must be called before views are created. Padding depends on the position
 * within each group of three and on whether the item is last. Today's date is shown in black, and
 * an item whose week is "?" shows "?" placeholders in light blue. Taps go to the optional
 * ISwitchToDetail callback.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.utils.ScreenUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SneakerCalendarAdapter extends BaseAdapter {

	/**
	 * Cell size in pixels set by setSize; it is 0 until that call.
	 */
	private int mWidth;
	private int mHeight;
	private Context mContext;
	private List<ContentInfo> mListCalendarItem;
	private ISwitchToDetail mSwitchToDetailCb;

	public SneakerCalendarAdapter(Context context, List<ContentInfo> list) {
		mContext = context;
		mListCalendarItem = list;
	}

	public interface ISwitchToDetail {
		void onSwitchToDetail(int position, ContentInfo item);
	}

	@Override
	public int getCount() {
		return mListCalendarItem == null ? 0 : mListCalendarItem.size();
	}

	@Override
	public Object getItem(int position) {
		return mListCalendarItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against parent without attaching gives the root layout params, which
			// configParams then overwrites.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sneaker_calendar_item, parent, false);
			holder.calendarSneaker = (ImageView) convertView.findViewById(R.id.calendar_img_sneaker);
			holder.calendarDesc = (TextView) convertView.findViewById(R.id.calendar_tv_desc);
			holder.calendarDay = (TextView) convertView.findViewById(R.id.calendar_tv_day);
			holder.calendarWeekday = (TextView) convertView.findViewById(R.id.calendar_tv_weekday);
			holder.calendarLayoutDate = (LinearLayout) convertView.findViewById(R.id.calendar_layout_date);
			holder.calendarLayoutSneaker = (RelativeLayout) convertView.findViewById(R.id.calendar_layout_sneaker);
			// setTextSize(float) uses sp units, so the day text becomes 22sp on high-density
			// screens.
			if (ScreenUtils.isHighDensity(mContext)) {
				holder.calendarDay.setTextSize(22);
			}
			convertView.setTag(holder);
			// Sizing runs only here, so recycled cells keep the size they were given when first
			// inflated.
			configParams(holder, convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions 0, 3, 6… get no left padding and no right padding unless they are last; a last
		// item at position 1, 4… gets 1dp on all sides; every other cell gets no right padding.
		// For example, with 5 items: 0 and 3 get top and bottom only, 1 and 2 add left, and 4 gets
		// all four.
		if (position % 3 == 0 && position < (mListCalendarItem.size() - 1)) {
			holder.calendarLayoutSneaker.setPadding(0, ScreenUtils.dip2px(mContext, 1f), 0, ScreenUtils.dip2px(mContext, 1f));
		} else if (position % 3 == 0 && position == (mListCalendarItem.size() - 1)) {
			holder.calendarLayoutSneaker.setPadding(0, ScreenUtils.dip2px(mContext, 1f), ScreenUtils.dip2px(mContext, 1f), ScreenUtils.dip2px(mContext, 1f));
		} else if (position % 3 == 1 && position == (mListCalendarItem.size() - 1)) {
			holder.calendarLayoutSneaker.setPadding(ScreenUtils.dip2px(mContext, 1f), ScreenUtils.dip2px(mContext, 1f), ScreenUtils.dip2px(mContext, 1f), ScreenUtils.dip2px(mContext, 1f));
		} else {
			holder.calendarLayoutSneaker.setPadding(ScreenUtils.dip2px(mContext, 1f), ScreenUtils.dip2px(mContext, 1f), 0, ScreenUtils.dip2px(mContext, 1f));
		}
		final ContentInfo item = mListCalendarItem.get(position);
		holder.calendarWeekday.setText(item.getWeek());
		holder.calendarDay.setText(item.getDay());
		holder.calendarDesc.setText(item.getTitle());
		if (isToday(item)) {
			holder.calendarDay.setTextColor(mContext.getResources().getColor(cn.prirator.library.R.color.black));
			holder.calendarWeekday.setTextColor(mContext.getResources().getColor(cn.prirator.library.R.color.black));
		} else {
			// A week of "?" replaces both the day and the weekday text with "?", overriding the
			// values set above.
			if (item.getWeek().equals("?")) {
				holder.calendarDay.setTextColor(mContext.getResources().getColor(R.color.calendar_light_blue));
				holder.calendarWeekday.setTextColor(mContext.getResources().getColor(R.color.calendar_light_blue));
				holder.calendarDay.setText("?");
				holder.calendarWeekday.setText("?");
			} else {
				holder.calendarDay.setTextColor(mContext.getResources().getColor(R.color.calendar_gray));
				holder.calendarWeekday.setTextColor(mContext.getResources().getColor(cn.prirator.library.R.color.black));
			}
		}

		// Every loading callback is a no-op, so this call behaves like a plain displayImage.
		ImageLoader.getInstance().displayImage(item.getImage(), holder.calendarSneaker, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

		// Reset on each bind so the captured position and item belong to the current data.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSwitchToDetailCb != null) {
					mSwitchToDetailCb.onSwitchToDetail(position, item);
				}
			}
		});
		return convertView;
	}

	/**
	 * Only cells inflated after this call use the new size.
	 */
	public void setSize(int w, int h) {
		mWidth = w;
		mHeight = h;
	}

	public void setSwitchToDetailCb(ISwitchToDetail callback) {
		mSwitchToDetailCb = callback;
	}

	class ViewHolder {
		ImageView calendarSneaker;
		TextView calendarDay;
		TextView calendarWeekday;
		TextView calendarDesc;
		LinearLayout calendarLayoutDate;
		RelativeLayout calendarLayoutSneaker;
	}

	/**
	 * With mWidth 300, the date block becomes 120 wide and 136 tall (120×1.14 = 136.8, truncated),
	 * the sneaker layout's top margin is 54, and the image width is 300 minus twice 10dp, with a
	 * height of 0.625 of that and a top margin of 81 plus 10dp. The casts require the sneaker
	 * layout to sit in a RelativeLayout and the image to sit in a LinearLayout.
	 */
	private void configParams(ViewHolder holder, View itemView) {
		ViewGroup.LayoutParams itemParam = itemView.getLayoutParams();
		itemParam.width = mWidth;
		itemParam.height = mHeight;

		ViewGroup.LayoutParams dateParam = holder.calendarLayoutDate.getLayoutParams();
		dateParam.width = (int) (mWidth * 0.4f);
		dateParam.height = (int) ((float)dateParam.width * 1.14f);

		RelativeLayout.LayoutParams sneakerRLParam = (RelativeLayout.LayoutParams) holder.calendarLayoutSneaker.getLayoutParams();
		sneakerRLParam.setMargins(0, (int) (dateParam.height * 0.4f), 0, 0);

		LinearLayout.LayoutParams sneakerParam = (LinearLayout.LayoutParams) holder.calendarSneaker.getLayoutParams();
		sneakerParam.width = mWidth - ScreenUtils.dip2px(mContext, 10) * 2;
		sneakerParam.height = (int) ((float)sneakerParam.width * 0.625f);
		sneakerParam.setMargins(0, (int) (dateParam.height * 0.6f) + ScreenUtils.dip2px(mContext, 10), 0, 0);
	}

	/**
	 * The year is compared as plain decimal, while month and day are zero-padded to two digits by
	 * %tm and %td (5 March gives "03" and "05"), so the item's fields must use the same padding to
	 * match.
	 */
	private boolean isToday(ContentInfo item) {
		boolean isToday = false;
		Date now = Calendar.getInstance().getTime();
		String curYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		String curMonth = String.format("%tm", now);
		String curDay = String.format("%td", now);
		if (curYear.equalsIgnoreCase(item.getYear()) && curMonth.equalsIgnoreCase(item.getMonth()) && item.getDay().equalsIgnoreCase(curDay)) {
			isToday = true;
		}

		return isToday;
	}
}
