/*
 * Banner header that inflates a layout holding an image slider with a page indicator, a marquee
 * line, and a follow and update info block. Callers add slides, start or stop auto cycling, set
 * the marquee text, and bind a LookBookListInfo to the user image and counters.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.LookBookListInfo;
import cn.prirator.news.utils.MetricsUtil;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerView extends RelativeLayout {
	private LinearLayout mBulletLayout;
	private SliderLayout vSliderLayout;
	private PagerIndicator vPagerIndicator;
	private MarqueeTextView vMarqueeText;
	private TextView vLabel;
	private TextView vFocusPeople;
	private TextView vUpdateArticle;
	private RelativeLayout vBannerParent;
	private ImageView vUserImg;
	private ImageView vFocusGrayBgImg;
	private RelativeLayout vUserImgLayout;
	private Context context;

	public SliderLayout getSliderLayout() {
		return vSliderLayout;
	}

	public BannerView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.view_common_banner, this, true);
		vSliderLayout = (SliderLayout) v.findViewById(R.id.slider);
		vBannerParent = (RelativeLayout) v.findViewById(R.id.banner_parent);
		vPagerIndicator = (PagerIndicator) v
				.findViewById(R.id.pager_indicator);
		vMarqueeText = (MarqueeTextView) v.findViewById(R.id.tv_marquee);
		vLabel = (TextView) v.findViewById(R.id.tv_scroll);
		vFocusPeople = (TextView) v.findViewById(R.id.focus_people);
		vUpdateArticle = (TextView) v.findViewById(R.id.update_article);
		mBulletLayout = (LinearLayout) v.findViewById(R.id.ll_banner_marquee);
		vUserImg = (ImageView) v.findViewById(R.id.user_img);
		vFocusGrayBgImg = (ImageView) v.findViewById(R.id.focus_gray_bg_img);
		vUserImgLayout = (RelativeLayout) v.findViewById(R.id.user_img_layout);
	}

	/**
	 * The new params carry no RelativeLayout rules, so any alignment the slider had in the layout
	 * XML is lost along with its old size.
	 */
	public void setSliderSize(int width, int height) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		vSliderLayout.setLayoutParams(params);
	}

	/**
	 * Shows the user image, its frame, the gray background and the follower count together.
	 */
	public void setBannerUserImgVisiable(){
		vUserImg.setVisibility(View.VISIBLE);
		vFocusPeople.setVisibility(View.VISIBLE);
		vFocusGrayBgImg.setVisibility(View.VISIBLE);
		vUserImgLayout.setVisibility(View.VISIBLE);
	}
	
	public void addSlider(List<CustomSliderView> list) {
		vSliderLayout.addSlider(list);
		vSliderLayout.setCustomIndicator(vPagerIndicator);
		// With exactly one slide, movement is turned off and the indicator is hidden. Nothing here
		// makes the indicator visible again if a later call passes more slides.
		if (list != null && list.size() == 1) {
			vSliderLayout.controlMovePic(false);
			vPagerIndicator.setVisibility(View.GONE);
		}
	}
	

	/**
	 * Works like addSlider but hands the list to SliderLayout.setSlider, which takes plain
	 * BaseSliderView items.
	 */
	public void setSlider(List<BaseSliderView> list) {
		vSliderLayout.setSlider(list);
		vSliderLayout.setCustomIndicator(vPagerIndicator);
		if (list != null && list.size() == 1) {
			vSliderLayout.controlMovePic(false);
			vPagerIndicator.setVisibility(View.GONE);
		}
	}

	public void setMarqueeText(String label, String marqueeText) {
		mBulletLayout.setVisibility(View.VISIBLE);
		vLabel.setText(label);
		// The view is marked selected before the text is set and startMarquee runs. stopMarquee
		// clears both again.
		vMarqueeText.setSelected(true);
		vMarqueeText.setText(marqueeText);
		vMarqueeText.startMarquee();
	}

	public void stopMarquee() {
		vMarqueeText.stopMarquee();
		vMarqueeText.setSelected(false);
	}

	public void start() {
		vSliderLayout.startAutoCycle();
	}
	
	public boolean isStart(){
		return vSliderLayout.isRunning();
	}

	public void stop() {
		vSliderLayout.stopAutoCycle();
	}
	
	public void setLookBookInfo(LookBookListInfo lookBookInfo) {
		if(lookBookInfo!=null){
			// The follower count is joined to a fixed text suffix.
			vFocusPeople.setText(lookBookInfo.getNum()+"人关注");
			vUpdateArticle.setText(MetricsUtil.AdaptationString(String.format(getResources().getString(R.string.updateto), lookBookInfo.getTotal())));
			ImageLoader.getInstance().displayImage(lookBookInfo.getLogo(), vUserImg);
			// A focus of 1 shows the update line and hides the follower count. Any other value
			// shows the count and hides the update line. A null info leaves every view unchanged.
			if(lookBookInfo.getFocus() == 1){
				vFocusPeople.setVisibility(View.GONE);
				vUpdateArticle.setVisibility(View.VISIBLE);
			}else{
				vFocusPeople.setVisibility(View.VISIBLE);
				vUpdateArticle.setVisibility(View.GONE);
			}
		}
	}

}
