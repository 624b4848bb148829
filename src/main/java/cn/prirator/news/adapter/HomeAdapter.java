/*
 * Feeds a RecyclerView home list built from a list of HomeContentItem rows, with an optional
 * header row at position 0 that holds the banner slider and the bulletin marquee. The header row
 * exists only after bindBanner has run (through setViewPageInfo); from then on every content index
 * is shifted by one in getItemCount, getItemViewType and onBindViewHolder. Each item's type value
 * is also its view type, and onCreateViewHolder maps it to a holder class, using 8 for the header.
 * One BannerView is built in the constructor and reused as the header; slide and bulletin clicks
 * start activities and send analytics events tagged with mCid.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prirator.magazine.R;
import cn.prirator.news.model.BulletInInfo;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.HomeContentItem;
import cn.prirator.news.model.ViewPageInfo;
import cn.prirator.news.model.WallPaper;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.LiveVideoActivity;
import cn.prirator.news.ui.activity.YohoNowWebViewActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.widget.BannerView;
import cn.prirator.news.widget.CustomSliderView;

import com.baidu.mobstat.StatService;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.prirator.app.community.posts.ui.PostsDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Matches item type 4, which onBindViewHolder binds with NewsWallPaperHolder.
	 */
	private static final int WALLPAPER_CHANGE = 4;
	/**
	 * A single instance, created up front, that the header holder wraps each time it is created,
	 * so slide and marquee state set here appears in the list.
	 */
	private BannerView mBanner;
	/**
	 * Set by resetViews, handed to the next wallpaper row bind, then cleared, so the reset reaches
	 * one wallpaper bind only.
	 */
	private boolean mIsReset = false;
	/**
	 * Becomes true in bindBanner and nothing shown sets it back, so the header row stays in the
	 * list once added.
	 */
	private boolean mIsBind = false;
	/**
	 * The caller's list itself; addContent, setContent and clearContent change it in place, so the
	 * caller's list changes as well.
	 */
	private List<HomeContentItem> mContents;
	private WallPaper mWallPaper;
	private Context mContext;
	private List<ViewPageInfo> mViewPageInfo;
	private BulletInInfo mBulletInInfo;
	/**
	 * Passed as the parameter of the recommend-banner and notice analytics events.
	 */
	private String mCid;

	/**
	 * Uses "1" as the cid.
	 */
	public HomeAdapter(Context context, List<HomeContentItem> contents) {
		initialize(context, contents, "1");
	}

	public HomeAdapter(Context context, List<HomeContentItem> contents,
			String cid) {
		initialize(context, contents, cid);
	}

	/**
	 * Gives the banner full-width, wrap-content layout params. The view exists even when no header
	 * row is shown.
	 */
	private void initialize(Context context, List<HomeContentItem> contents,
			String cid) {
		this.mCid = cid;
		this.mContents = contents;
		this.mContext = context;
		mBanner = new BannerView(context);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mBanner.setLayoutParams(param);
	}

	/**
	 * Calling this with a null or empty list still sets mIsBind through bindBanner, so a header
	 * row is added even though no slides are replaced.
	 */
	public void setViewPageInfo(List<ViewPageInfo> viewPageInfo) {
		this.mViewPageInfo = viewPageInfo;
		bindBanner();
		notifyDataSetChanged();
	}

	/**
	 * Only updates the marquee on the banner. It does not add the header row; that needs
	 * setViewPageInfo.
	 */
	public void setBulletInInfo(BulletInInfo bulletInInfo) {
		this.mBulletInInfo = bulletInInfo;
		bindBullet();
		notifyDataSetChanged();
	}

	/**
	 * 跳转直播间
	 */
	private void jumpToLive(ContentInfoV2 contentInfo, Context context) {
		// The context must be a HomeActivity, since the cast to it below would otherwise throw
		// ClassCastException.
		Intent it = new Intent(context, LiveVideoActivity.class);
		it.putExtra("content", contentInfo);
		context.startActivity(it);
		((HomeActivity) context).overridePendingTransition(R.anim.activity_open,
				R.anim.activity_open);
	}

	private void bindBanner() {
		mIsBind = true;
		// 顶部banner的设置
		if (mViewPageInfo != null && mViewPageInfo.size() > 0) {
			// Slide height comes from the home_banner_height dimension resource, converted to
			// whole pixels.
			mBanner.setSliderSize(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) mContext.getResources().getDimension(
							R.dimen.home_banner_height));
			List<BaseSliderView> listSliderView = new ArrayList<BaseSliderView>();
			for (int i = 0; i < mViewPageInfo.size(); i++) {

				ViewPageInfo info = mViewPageInfo.get(i);

				CustomSliderView sliderView = new CustomSliderView(mContext);
				sliderView.image(info.getImage());

				// Each slide carries its own data in a bundle, and the click listener reads it
				// back from the clicked slider instead of capturing info, so one listener body
				// serves every slide.
				Bundle bundle = new Bundle();

				bundle.putString("type", info.getLinkType());
				bundle.putInt("contentType", info.getContentType());
				bundle.putString("link", info.getLink());
				bundle.putString("magazine", info.getMagazine());
				bundle.putString("title", info.getTitle());
				bundle.putString("imageurl", info.getImage());
				bundle.putString("feature", info.getFeature());
				bundle.putInt("app", info.getApp());
				// The zero-based slide index, later reported one-based as BAN_NUM.
				bundle.putInt("position", i);
				bundle.putString("forum_id", info.getForum_id());
				bundle.putSerializable("contentInfo",
						info.castToContentInfoV2());
				sliderView.bundle(bundle);
				sliderView
						.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {

							@Override
							public void onSliderClick(BaseSliderView slider) {
								int app = slider.getBundle().getInt("app");

								final int contentType = slider.getBundle()
										.getInt("contentType");
								final int position = slider.getBundle().getInt(
										"position");
								String type = slider.getBundle().getString(
										"type");
								// 单期期刊形式
								@SuppressWarnings("unused")
								String magazine = slider.getBundle().getString(
										"magazine");

								@SuppressWarnings("unused")
								String title = slider.getBundle().getString(
										"title");
								String link = slider.getBundle().getString(
										"link");

								String imageUrl = slider.getBundle().getString(
										"imageurl");

								String feature = slider.getBundle().getString(
										"feature");

								String forum_id = slider.getBundle().getString(
										"forum_id");

								// The targets are tried in order: a forum_id that is not null,
								// empty or "0" opens the post detail; else contentType 5 or 6
								// opens the live room; else link type "1" opens content detail,
								// "3" a web view, "5" switches to tab 5 and "7" opens aggregation
								// by feature. For example, forum_id "0", contentType 5 and type
								// "1" open the live room. Any other type opens nothing, but the
								// analytics below are still sent.
								final ContentInfoV2 cV2 = (ContentInfoV2) slider
										.getBundle().getSerializable(
												"contentInfo");
								// 跳转社区
								if (forum_id != null
										&& !"".equals(forum_id)
										&& !"0".equals(forum_id)) {
									Intent i = new Intent(mContext,
											PostsDetailActivity.class);
									i.putExtra(
											"postId",
											forum_id);
									mContext.startActivity(i);
								}
								// 跳转直播间
								else if (contentType == 5) {
									jumpToLive(cV2, mContext);
								} else if (contentType == 6) {
									jumpToLive(cV2, mContext);
								} else if ("1".equals(type)) {
									// The boolean argument is true only when contentType is 1.
									Intent it = ContentDetailActivity
											.getStartIntent(
													cV2,
													mContext,
													ContentDetailActivity.class,
													(contentType == 1 ? true
															: false));
									mContext.startActivity(it);
								} else if ("3".equals(type)) {
									// A link type "3" slide with an empty link does nothing apart
									// from the analytics.
									if (!TextUtils.isEmpty(link)) {
										Intent intent = new Intent(mContext,
												YohoNowWebViewActivity.class);
										intent.putExtra("imageurl", imageUrl);
										intent.putExtra("url", link);
										mContext.startActivity(intent);
									}
								} else if ("5".equals(type)) {
									((HomeActivity) mContext).switchTab(5);
								} else if ("7".equals(type)) {
									mContext.startActivity(AggregationActivity
											.getStartUpIntent(mContext, feature));
								}

								// The event payload is built after navigation, whatever branch was
								// taken. A JSONException is only printed, so the event is still
								// sent with the fields put before the failure.
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("contentType", contentType);
									jsonObject.put("feature", feature);
									jsonObject.put("gender", app);
									jsonObject.put("link", link);
									jsonObject.put("linkType", type);
									jsonObject.put("mergeId", cV2.getRid());
								} catch (JSONException e) {
									e.printStackTrace();
								}
								StatService.onEvent(mContext,
										"Home_Banner_Click", "Home_Banner_Click");
								// BAN_NUM is position + 1, so the third slide (position 2) reports
								// 3. PARAM carries the payload's JSON text.
								CommonUtils.MobclickAgentEvent(mContext,
										"YN_RECOMMEND_BANNER_C",
										mCid,
										new Object[] {
												"BAN_NUM",
												(position + 1),
												"PARAM",
												!(jsonObject instanceof JSONObject) ? jsonObject
														.toString()
														: JSONObjectInstrumentation
																.toString((JSONObject) jsonObject) });
							}
						});

				listSliderView.add(sliderView);
			}
			// Slides are replaced only when the info list is non-empty, so an empty update leaves
			// the earlier slides on screen.
			mBanner.setSlider(listSliderView);
		}

		// 快讯的设置
		if (mBulletInInfo != null) {
			// The marquee row is shown with label and title only while the bulletin flag is set;
			// otherwise it is hidden.
			if (mBulletInInfo.isBulletin()) {
				mBanner.findViewById(R.id.ll_banner_marquee).setVisibility(
						View.VISIBLE);
				mBanner.setMarqueeText(mBulletInInfo.getLabel(),
						mBulletInInfo.getTitle());
				// The listener covers the whole banner view and reads mBulletInInfo when clicked,
				// so a later setBulletInInfo changes where a click goes without a new listener.
				mBanner.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CommonUtils.MobclickAgentEvent(mContext,
								"YN_RECOMMEND_NOTICE_C", mCid);

						// Link type "3" opens the web view only when the link is non-empty. Any
						// other link type goes by content type: 5 or 6 opens the live room, and
						// other values open content detail, with the flag true only for content
						// type 1.
						if ("3".equals(mBulletInInfo.getLinkType())) {
							if (!TextUtils.isEmpty(mBulletInInfo.getLink())) {
								Intent intent = new Intent(mContext,
										YohoNowWebViewActivity.class);
								intent.putExtra("url", mBulletInInfo.getLink());
								mContext.startActivity(intent);
							}
						} else {
							if (mBulletInInfo.getContentType() == 5
									|| mBulletInInfo.getContentType() == 6) {
								jumpToLive(
										BulletInInfo
												.convertNewsType(mBulletInInfo),
										mContext);
							} else {
								ContentInfoV2 c = BulletInInfo
										.convertNewsType(mBulletInInfo);
								Intent it = ContentDetailActivity
										.getStartIntent(
												c,
												mContext,
												ContentDetailActivity.class,
												(mBulletInInfo.getContentType() == 1 ? true
														: false));
								mContext.startActivity(it);
							}
						}
					}
				});
			} else {
				mBanner.findViewById(R.id.ll_banner_marquee).setVisibility(
						View.GONE);
			}
		}

	}

	/**
	 * Same marquee logic as the bulletin part of bindBanner, but it leaves the slides and mIsBind
	 * untouched, so it does not add the header row.
	 */
	private void bindBullet() {
		if (mBulletInInfo != null) {
			if (mBulletInInfo.isBulletin()) {
				if (mBanner != null) {
					mBanner.findViewById(R.id.ll_banner_marquee)
							.setVisibility(View.VISIBLE);
					mBanner.setMarqueeText(mBulletInInfo.getLabel(),
							mBulletInInfo.getTitle());
					mBanner.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CommonUtils.MobclickAgentEvent(mContext,
									"YN_RECOMMEND_NOTICE_C", mCid);
							if ("3".equals(mBulletInInfo.getLinkType())) {
								if (!TextUtils
										.isEmpty(mBulletInInfo.getLink())) {
									Intent intent = new Intent(mContext,
											YohoNowWebViewActivity.class);
									intent.putExtra("url",
											mBulletInInfo.getLink());
									mContext.startActivity(intent);
								}
							} else {
								if (mBulletInInfo.getContentType() == 5
										|| mBulletInInfo.getContentType() == 6) {
									jumpToLive(
											BulletInInfo
													.convertNewsType(mBulletInInfo),
											mContext);
								} else {
									ContentInfoV2 c = BulletInInfo
											.convertNewsType(mBulletInInfo);
									Intent it = ContentDetailActivity
											.getStartIntent(
													c,
													mContext,
													ContentDetailActivity.class,
													(mBulletInInfo
															.getContentType() == 1 ? true
															: false));
									mContext.startActivity(it);
								}
							}
						}
					});
				}
			} else {
				if (mBanner != null) {
					mBanner.findViewById(R.id.ll_banner_marquee)
							.setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * Only stores the wallpaper. It reaches the list on the next addContent or setContent, and
	 * nothing is redrawn here.
	 */
	public void setWallpapers(WallPaper wallPaper) {
		this.mWallPaper = wallPaper;
	}

	/**
	 * If either list is null the call is ignored and no refresh happens.
	 */
	public void addContent(List<HomeContentItem> contents) {
		if (mContents != null && null != contents) {
			mContents.addAll(contents);
			updateWallpapersIfNeeded();
			notifyDataSetChanged();
		}
	}

	/**
	 * Copies the stored wallpaper images into the first item of type 4 only; later wallpaper items
	 * keep their own images. The first such item must have a non-null wallpaper.
	 */
	private void updateWallpapersIfNeeded() {
		if (mWallPaper == null) {
			return;
		}
		if (mContents == null) {
			return;
		}
		// Scans the list in order and returns at the first wallpaper item.
		for (HomeContentItem oldPaper : mContents) {
			if (WALLPAPER_CHANGE == oldPaper.type) {
				oldPaper.wallpaper.setWallPaperImages(mWallPaper
						.getWallPaperImages());
				return;
			}
		}
	}

	/**
	 * A null argument clears the list and still refreshes. If the adapter was built with a null
	 * list, nothing happens.
	 */
	public void setContent(List<HomeContentItem> contents) {
		if (mContents != null) {
			mContents.clear();
			if (null != contents) {
				mContents.addAll(contents);
				updateWallpapersIfNeeded();
			}
			notifyDataSetChanged();
		}

	}

	public void clearContent() {
		if (mContents != null) {
			mContents.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Does not notify the adapter; the flag takes effect when a wallpaper row is next bound.
	 */
	public void resetViews(){
		mIsReset = true;
	}
	
	/**
	 * View types 0 to 6 are the item type values; 8 is the header. Each non-header type inflates
	 * its own layout.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
		case 0:
			View nView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_home_news_total, parent, false);
			holder = new NewsViewTotalHolder(nView);
			break;
		case 1:
			View vView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_home_video_item, parent, false);
			holder = new NewsVideoHolder(vView);
			break;
		case 2:
			View tView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_home_topic_item, parent, false);
			holder = new NewsTopicHolder(tView);
			break;
		case 3:
			View mView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_home_magz_item, parent, false);
			holder = new NewsMagazineViewHolder(mView);
			break;
		case 4:
			View wView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_home_wallpaper_item, parent, false);
			holder = new NewsWallPaperHolder(wView);
			break;
		case 5:
			View cView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_home_community_item, parent, false);
			holder = new NewsCommunityHolder(cView);
			break;
		case 6:
			View tadView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_home_topic_ad_item, parent, false);
			holder = new NewsTopicADHolder(tadView);
			break;
		case 8:
			// Wraps the shared mBanner instead of inflating a view, so every header holder shows
			// the same banner.
			holder = new NewsBannerHolder(mBanner);
			break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// With the header present, adapter position 3 maps to content index 2, and position 0
		// binds the header.
		int bindPosition = position;
		if (mIsBind) {
			if (position == 0) {
				((NewsBannerHolder) holder).bindViewHolder((NewsBannerHolder) holder, mViewPageInfo, mBulletInInfo, mContext);
				return;
			} else {
				bindPosition--;
			}
		}
		
		// Guards against indices outside the list, such as a stale position after the list has
		// shrunk.
		if(null == mContents || bindPosition < 0 || bindPosition >= mContents.size())
			return;
		
		HomeContentItem item = mContents.get(bindPosition);
		if (null == item)
			return;
		// Each case checks the holder's class first, so a holder that does not match the item's
		// type is left unbound.
		switch (item.type) {
		case 0:
			if (holder instanceof NewsViewTotalHolder)
				((NewsViewTotalHolder) holder).bindViewHolder((NewsViewTotalHolder) holder,
						item.news, mContext, bindPosition);
			break;
		case 1:
			if (holder instanceof NewsVideoHolder)
				((NewsVideoHolder) holder).bindViewHolder((NewsVideoHolder) holder,
						item.video, mContext, bindPosition);
			break;
		case 2:
			if (holder instanceof NewsTopicHolder)
				((NewsTopicHolder) holder).bindViewHolder((NewsTopicHolder) holder,
						item.topic, mContext, bindPosition);
			break;
		case 3:
			if (holder instanceof NewsMagazineViewHolder)
				((NewsMagazineViewHolder) holder).bindViewHolder((NewsMagazineViewHolder) holder,
						item.magazine, mContext, bindPosition);
			break;
		case 4:
			if (holder instanceof NewsWallPaperHolder){
				((NewsWallPaperHolder) holder).bindViewHolder((NewsWallPaperHolder) holder,
						item.wallpaper,mIsReset, mContext, bindPosition);
				// Cleared right after use, so only this one wallpaper bind sees the reset.
				mIsReset = false;
			}
			break;
		case 5:
			if (holder instanceof NewsCommunityHolder)
				((NewsCommunityHolder) holder).bindViewHolder((NewsCommunityHolder) holder,
						item.community, mContext, bindPosition);
			break;
		case 6:
			if (holder instanceof NewsTopicADHolder)
				((NewsTopicADHolder) holder).bindViewHolder((NewsTopicADHolder) holder,
						item.topicAd, mContext, bindPosition);
			break;

		}
	}

	@Override
	public int getItemCount() {
		// With 10 content items and the header present, the count is 11; with a null list it is
		// just the header count.
		int containBanner = mIsBind ? 1 : 0;
		return (mContents == null ? 0 : mContents.size()) + containBanner;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns the item's type as the view type, and falls back to 0 when the position has no
		// matching item.
		if(mIsBind){
			if (position == 0) {
				return 8;
			}else {
				int bindPosition = position - 1;
				if(mContents != null && bindPosition >= 0 && bindPosition < mContents.size()){
					return mContents.get(bindPosition).type;
				}
			}
		}else {
			if(mContents != null && position >= 0 && position < mContents.size()){
				return mContents.get(position).type;
			}
		}
		return 0;
	}

}
