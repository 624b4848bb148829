/*
 * Binds a list of SampleInfo trial items into list rows, inflating each row once and reusing it
 * through a ViewHolder kept in the view's tag. getView fills the cover image and the title, price,
 * spec and quantity texts, the apply window, the remaining time, a state stamp and a like count,
 * then wires three click handlers that forward to the ITrialListener given to setTrialListener.
 * The cover size from setSize is applied only when a row is first inflated, so setSize has to be
 * called before the list first asks for rows.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.SampleInfo;
import cn.prirator.news.utils.DateUtil;
import cn.prirator.news.widget.EllipsizeTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TrialListAdapter extends BaseAdapter{

	private Context mContext;
	
	/**
	 * Held by reference as passed in, not copied; getCount tolerates null, but getItem and getView
	 * index into it directly.
	 */
	private List<SampleInfo> mListSimple;
	
	/**
	 * Cover image size written into the cover's layout params at inflation time only; set through
	 * setSize.
	 */
	private int mWidth;
	private int mHeight;
	
	/**
	 * May stay null; every click handler checks it before forwarding, so clicks do nothing until
	 * setTrialListener is called.
	 */
	private ITrialListener mListener;
	
	public TrialListAdapter(Context context, List<SampleInfo> listSample) {
		this.mContext = context;
		this.mListSimple = listSample;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never reached with it.
		return mListSimple == null ? 0 : mListSimple.size();
	}

	@Override
	public Object getItem(int position) {
		return mListSimple.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	final class ViewHolder
    {
        ImageView vCoverImg;
        EllipsizeTextView vTitleTxt;
        EllipsizeTextView vSubTitleTxt;
        TextView vPriceTxt;
        TextView vSpecTxt;
        TextView vQuantityTxt;
        TextView vApplyTimeTxt;
        TextView vLeftTimeTxt;
        ImageView vApplyStatusImg;
        LinearLayout vFavoriteLayout;
        TextView vFavoriteTxt;
        ImageView vFavoriteImg;
        TextView vApplyTxt;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder itemHolder; 
		if (convertView == null) {
			itemHolder = new ViewHolder();
			// Inflated against the parent without attaching, so the row's root layout params are
			// resolved for the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_view_sample, parent, false);
			itemHolder.vCoverImg = (ImageView)convertView.findViewById(R.id.cover_img);
			itemHolder.vTitleTxt = (EllipsizeTextView)convertView.findViewById(R.id.title_txt);
			itemHolder.vSubTitleTxt = (EllipsizeTextView)convertView.findViewById(R.id.subtitle_txt);
			itemHolder.vPriceTxt = (TextView)convertView.findViewById(R.id.price_txt);
			itemHolder.vSpecTxt = (TextView)convertView.findViewById(R.id.spec_txt);
			itemHolder.vQuantityTxt = (TextView)convertView.findViewById(R.id.quantity_txt);
			itemHolder.vApplyTimeTxt = (TextView)convertView.findViewById(R.id.applytime_txt);
			itemHolder.vLeftTimeTxt = (TextView)convertView.findViewById(R.id.lefttime_txt);
			itemHolder.vApplyStatusImg = (ImageView)convertView.findViewById(R.id.apply_status_img);
			itemHolder.vFavoriteLayout = (LinearLayout)convertView.findViewById(R.id.favorite_layout);
			itemHolder.vFavoriteTxt = (TextView)convertView.findViewById(R.id.favorite_txt);
			itemHolder.vFavoriteImg = (ImageView)convertView.findViewById(R.id.favorite_img);
			itemHolder.vApplyTxt = (TextView)convertView.findViewById(R.id.apply_txt);

			// The cast requires the cover to sit inside a RelativeLayout; the params are changed
			// in place before the row is laid out, and recycled rows keep the size they were
			// inflated with, so a later setSize only affects newly inflated rows.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)itemHolder.vCoverImg.getLayoutParams();
			params.width = mWidth;
			params.height = mHeight;
			
			convertView.setTag(itemHolder);
		}
		else { 
			itemHolder = (ViewHolder) convertView.getTag();
		}
		
		final SampleInfo sample = mListSimple.get(position);
		if (!TextUtils.isEmpty(sample.cover)) {
			ImageLoader.getInstance().displayImage(sample.cover, itemHolder.vCoverImg);
		}
		else {
			// With no cover URL, any pending load for this recycled ImageView is cancelled first
			// so an earlier item's image cannot arrive after the drawable is cleared.
			ImageLoader.getInstance().cancelDisplayTask(itemHolder.vCoverImg);
			itemHolder.vCoverImg.setImageDrawable(null);
		}
		
		itemHolder.vApplyTxt.setTag("" + sample.id);
		itemHolder.vTitleTxt.setText(sample.title);
		itemHolder.vSubTitleTxt.setText(sample.subtitle);
		itemHolder.vPriceTxt.setText(mContext.getResources().getString(R.string.price) + sample.price + mContext.getResources().getString(R.string.unit_yuan));
		itemHolder.vSpecTxt.setText(mContext.getResources().getString(R.string.spec) + sample.capacity);
		itemHolder.vQuantityTxt.setText(mContext.getResources().getString(R.string.quantity) + sample.number + mContext.getResources().getString(R.string.unit_fen));
		// begin and end are in seconds; multiplying by 1000L does the arithmetic in long
		// milliseconds, e.g. end = 1,600,000,000 becomes 1,600,000,000,000 ms.
		String applytime = mContext.getResources().getString(R.string.apply_time) + DateUtil.getFormatDate(sample.begin * 1000L) + " - " + DateUtil.getFormatDate(sample.end * 1000L);
		itemHolder.vApplyTimeTxt.setText(applytime);

		// Negative means the end time has passed: an end 100 s ago gives -100000 and the finished
		// branch; exactly zero still counts as open.
		long lefttime = sample.end * 1000L - System.currentTimeMillis();
		if (lefttime < 0) {
			itemHolder.vApplyTxt.setEnabled(false);
			itemHolder.vApplyTxt.setText(R.string.activity_finish);
			itemHolder.vLeftTimeTxt.setVisibility(View.GONE);
		}
		else {
		    itemHolder.vApplyTxt.setEnabled(true);
			itemHolder.vApplyTxt.setText(R.string.free_apply);
			itemHolder.vLeftTimeTxt.setVisibility(View.VISIBLE);
			itemHolder.vLeftTimeTxt.setText(mContext.getResources().getString(R.string.left_time) + DateUtil.convertTime(lefttime));
		}
		
		// Runs after the time check, so states "1", "2" and "3" override the apply button to
		// disabled "applied" and show the apply, success or fail stamp; "0" only hides the stamp,
		// and any other non-empty value leaves the stamp untouched.
		if (!TextUtils.isEmpty(sample.state)){
			if (sample.state.equals("1")){
				itemHolder.vApplyStatusImg.setVisibility(View.VISIBLE);
				itemHolder.vApplyStatusImg.setImageResource(R.drawable.apply_stamp);
				itemHolder.vApplyTxt.setEnabled(false);
				itemHolder.vApplyTxt.setText(R.string.applied);
			}
			else if (sample.state.equals("2")){
				itemHolder.vApplyStatusImg.setVisibility(View.VISIBLE);
				itemHolder.vApplyStatusImg.setImageResource(R.drawable.success_stamp);
				itemHolder.vApplyTxt.setEnabled(false);
				itemHolder.vApplyTxt.setText(R.string.applied);
			}
			else if (sample.state.equals("3")){
				itemHolder.vApplyStatusImg.setVisibility(View.VISIBLE);
				itemHolder.vApplyStatusImg.setImageResource(R.drawable.fail_stamp);
				itemHolder.vApplyTxt.setEnabled(false);
				itemHolder.vApplyTxt.setText(R.string.applied);
			}
			else if (sample.state.equals("0")) {
				itemHolder.vApplyStatusImg.setVisibility(View.GONE);
			}

		}
		else {
			itemHolder.vApplyStatusImg.setVisibility(View.GONE);
		}
		
		int likeNum = 0;
		
		// If parsing fails the count stays 0, so the raw likeNum is shown as-is; "12345" shows
		// "9999+", "9999" shows "9999".
		try {
			likeNum = Integer.valueOf(sample.likeNum);
		} catch (Exception e) {
		}
		if (likeNum > 9999) {
			itemHolder.vFavoriteTxt.setText("9999+");
		}
		else {
			itemHolder.vFavoriteTxt.setText(sample.likeNum + "");
		}
		
		if (sample.isLike == 1) {
			itemHolder.vFavoriteImg.setImageResource(R.drawable.trycenter_zan_heart);
		}
		else {
			itemHolder.vFavoriteImg.setImageResource(R.drawable.heart_icon);
		}
		// Position-based tags let code holding the list find this row's heart image and count
		// views.
		itemHolder.vFavoriteImg.setTag("img" + position);
		itemHolder.vFavoriteTxt.setTag("txt" + position);
		// New listeners are set on every bind so that a recycled row always reports the id and
		// position of the item it currently shows.
		itemHolder.vApplyTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onApply(sample.id);
				}
			}
		});
		
		itemHolder.vFavoriteLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							// Passes the heart image and count views so the listener can update
							// them in place without rebinding the row.
							mListener.onFavorite(itemHolder.vFavoriteImg, itemHolder.vFavoriteTxt, sample.id, position);
						}
					}
				});
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onDetail(position, sample.id);
				}
			}
		});

		
		return convertView;
	}
	
	
	/**
	 * Must be called before the first rows are inflated; see the cover sizing in getView.
	 */
	public void setSize(int width, int height) {
		this.mWidth = width;
		this.mHeight = height;
	}
	
	public void setTrialListener(ITrialListener listener) {
		this.mListener = listener;
	}
	
	/**
	 * Callbacks for the apply button, the favorite area and a tap on the row itself.
	 */
	public interface ITrialListener {
		
		public void onApply(int nID);
		
		public void onFavorite(ImageView imgView, TextView txtView, int nID, int nPos);
		
		public void onDetail(int nPos, int nID);
		
	}

}
