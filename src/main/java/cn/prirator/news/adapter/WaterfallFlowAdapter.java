/*
 * Binds each ContentInfoV2 item into a list row by picking one of several row layouts and filling
 * its text, cover image, badges and click handlers. For each row, convert asks checkLayout for a
 * layout number, which depends only on mBrowserMode, and then calls the matching set…Layout
 * binder. The binders share setCommonContent for time and title, checkIsRead for text colors, and
 * getCutUrl with setImage for the cover. Taps are routed to the listeners and jump callback stored
 * by the setters. The setters only assign fields, so a change shows up only when rows are bound
 * again.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.prirator.library.adapter.AbsListView.HelperAdapter;
import cn.prirator.library.adapter.AbsListView.HelperHolder;
import cn.prirator.library.util.DateUtil;
import cn.prirator.library.util.ScreenUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.HomeNewsTagInfo;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.ui.activity.SearchActivity;
import cn.prirator.news.ui.fragment.SubFragment;
import cn.prirator.news.utils.MetricsUtil;
import cn.prirator.news.utils.ScreenUtils;
import cn.prirator.news.widget.HorizontalMultiPicture;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.List;

public class WaterfallFlowAdapter extends HelperAdapter<ContentInfoV2> {

	/**
	 * MODE_EDIT and MODE_BROWSER are values for setMode, while the layout modes are values for
	 * setBrowserMode. The two groups overlap (1 and 2 appear in both), so a value has to go to the
	 * setter of its own group.
	 */
	public static final int MODE_EDIT = 1; // 收藏进入编辑模式
	public static final int MODE_LARGE_PICTURE = 0; // 大图模式
	public static final int MODE_SMALL_PICTURE = 1; // 小图模式
	public static final int MODE_VIDEO_CHANNEL = 2; // 视频频道
	public static final int MODE_MULTI_PICTURE = 3; // 单列大图多图模式
	public static final int MODE_COLUMN_TYPE = 4; // 专栏
	public static final int MODE_MIX_TYPE = 5; // 混合展示
	public static final int MODE_BROWSER = 2; // 收藏 、已读

	/**
	 * Values compared against entity.getContentType(); the binders also test the unnamed value 3,
	 * which setNormalSmallLayout handles as a topic item.
	 */
	public static final int CONTENT_TYPE_MIXED = 0;            // 内容混合型
	public static final int CONTENT_TYPE_VIDEO = 1;            // 视频
	public static final int CONTENT_TYPE_MULTI_PICTURE = 4;    // 多图

	public static final int CONTENT_TYPE_LIVE_VIDEO = 5;            // 直播视频
	public static final int CONTENT_TYPE_REPLAY_VIDEO = 6;          // 回播视频
	public static final int CONTENT_TYPE_LIVE_VIDEO_END = 7;        // 直播视频结束

	/**
	 * Only compared against MODE_EDIT, in setNormalSmallLayout, to show or hide the delete
	 * control.
	 */
	private int mMode = MODE_BROWSER;
	/**
	 * Drives checkLayout, so it picks the row layout for every item, and it also gates tag display
	 * in handleChannelColor.
	 */
	private int mBrowserMode = MODE_LARGE_PICTURE;
	/**
	 * Optional; when it is null, channel and tag taps either do nothing or fall back to opening
	 * SearchActivity.
	 */
	private SubFragment.IJumpToChannelCb mJumpCb;
	private IFavoriteListener mFavoriteListener;
	private IOnItemClickListener mOnItemClickListener;

	/**
	 * mContext is inherited, and every binder below reads it for strings, colors and activity
	 * launches.
	 */
	public WaterfallFlowAdapter(List<ContentInfoV2> mList, Context context,
								int... layoutIds) {
		super(mList, context, layoutIds);
		mContext = context;
	}

	/**
	 * Receives the item whose delete control was tapped in edit mode.
	 */
	public interface IFavoriteListener {
		void deleteFavorite(ContentInfoV2 contentInfo);
	}

	/**
	 * Receives the row's container view, the item and its adapter position.
	 */
	public interface IOnItemClickListener {
		void onItemClicked(View view, ContentInfoV2 contentInfo, int position);
	}

	@Override
	public void convert(HelperHolder viewHolder, final int position,
						final ContentInfoV2 contentInfo) {
		// The whole row gets the item click listener, whichever layout is bound below.
		final View convertView = viewHolder.getView(R.id.item_container);
		// If the value matches none of the cases, the row only gets its click listener and no
		// content is bound.
		int layType = checkLayout(position, contentInfo);
		switch (layType) { // 排列方式switch
			case 0: // 大图排列
				setNormalLayout(viewHolder, position, contentInfo);
				break;

			case 1: // 小图排列
				setNormalSmallLayout(viewHolder, position, contentInfo);
				break;

			case 2: // 视频频道排列
				setVideoChannelLayout(viewHolder, position, contentInfo);
				break;

			case 3: // 多图排列
				setMultiPictureLayout(viewHolder, position, contentInfo);
				break;

			case 4: // 专栏排列
				setNormalColumnLayout(viewHolder, position, contentInfo);
				break;
		}
		// A new listener is attached on every bind so that the captured position and item match
		// the current data, even when the row view was previously bound to another item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null)
					mOnItemClickListener.onItemClicked(convertView,
													   contentInfo, position);
			}
		});
	}

	@Override
	public int checkLayout(int position, ContentInfoV2 element) {
		// The item and position are ignored. Value 1 gives the small layout, value 2 (the same as
		// MODE_BROWSER) gives the video channel layout, value 4 gives the column layout, and any
		// other value gives the large picture layout.
		if (mBrowserMode != MODE_SMALL_PICTURE) {
			if (mBrowserMode == MODE_BROWSER) {
				return MODE_VIDEO_CHANNEL;
			} else if (mBrowserMode == MODE_COLUMN_TYPE) {
				return MODE_COLUMN_TYPE;
			} else {
				return MODE_LARGE_PICTURE;
			}
		}
		return MODE_SMALL_PICTURE;
	}

	public void setJumpToChannelCb(SubFragment.IJumpToChannelCb jumpCb) {
		this.mJumpCb = jumpCb;
	}

	public void setFavoriteListener(IFavoriteListener favoriteListener) {
		this.mFavoriteListener = favoriteListener;
	}

	/**
	 * Expects MODE_EDIT or MODE_BROWSER.
	 */
	public void setMode(int mode) {
		this.mMode = mode;
	}

	/**
	 * Expects one of the layout mode values.
	 */
	public void setBrowserMode(int browserMode) {
		this.mBrowserMode = browserMode;
	}

	/**
	 * 设置通用的内容
	 */
	private void setCommonContent(HelperHolder holder, ContentInfoV2 entity) {

		// A publish time of 0 means it is unset, so the creation time is shown instead.
		long time = entity.getPublishTime();
		if (0L == time) {
			time = entity.getCreateTime();
		}

		// Times are treated as seconds, so for example 1 becomes 1000 ms before formatting.
		String newTime = DateUtil.getFormatDate2(new Date(time * 1000L));
		holder.setText(R.id.create_time_txt, newTime);

		if (TextUtils.isEmpty(entity.getTitle())) {
			holder.getView(R.id.title_txt).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.title_txt).setVisibility(View.VISIBLE);
			// The subtitle is appended directly to the title with no separator, e.g. "A" and "B"
			// give "AB"; a missing subtitle adds nothing.
			holder.setText(R.id.title_txt, MetricsUtil.AdaptationString(entity.getTitle() + (TextUtils.isEmpty(entity.getSubTile()) ? "" : entity.getSubTile())));
		}

	}

	/**
	 * 设置普通排版
	 */
	private void setNormalLayout(HelperHolder holder, int position,
								 final ContentInfoV2 entity) {

		// 封面图片
		SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.cover_img);
		// Activity items use their static image, as chosen in getCutUrl.
		setImage(draweeView, getCutUrl(entity));

		// 添加小标题
		if (TextUtils.isEmpty(entity.getSubTile())) {
			// Each optional view is set to either VISIBLE or GONE on both branches, because a
			// bound view can still carry the state of an earlier item.
			holder.getView(R.id.subtitle_txt).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.subtitle_txt).setVisibility(View.VISIBLE);
			holder.setText(R.id.subtitle_txt, MetricsUtil.AdaptationString(entity.getSubTile()));
		}
		// 内容简介
		if (TextUtils.isEmpty(entity.getSummary())) {
			holder.getView(R.id.content_txt).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.content_txt).setVisibility(View.VISIBLE);
			holder.setText(R.id.content_txt, entity.getSummary());
		}

		// 活动规则 1 是 ，0 否
		if (entity.getIsRule() == 1) {
			holder.getView(R.id.rules_txt).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.rules_txt).setVisibility(View.GONE);
		}

		// 播放标识
		if (entity.getContentType() == CONTENT_TYPE_VIDEO) { //视频
			// In this layout only plain video (type 1) gets the play icon, not live or replay.
			holder.getView(R.id.play_img).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.play_img).setVisibility(View.GONE);
		}

		// changed color for read
		checkIsRead(entity,
					(TextView) holder.getView(R.id.title_txt),
					(TextView) holder.getView(R.id.subtitle_txt),
					(TextView) holder.getView(R.id.content_txt), -1);
		// 发布时间
		setCommonContent(holder, entity);

		// 视频类型
		if (CONTENT_TYPE_LIVE_VIDEO == entity.getContentType()
				|| CONTENT_TYPE_REPLAY_VIDEO == entity.getContentType()) {
			//live-video
			holder.getView(R.id.channel_type_txt).setVisibility(View.VISIBLE);
			// Live and replay items show a type label and an online count; onlineNum is turned
			// into text by string concatenation.
			holder.getView(R.id.people_img).setVisibility(View.VISIBLE);
			holder.getView(R.id.online_num_txt).setVisibility(View.VISIBLE);

			if (entity.getContentType() == CONTENT_TYPE_LIVE_VIDEO) {     //直播视频
				holder.setText(R.id.channel_type_txt, mContext.getResources().getString(R.string.label_live_video));
			} else if (entity.getContentType() == CONTENT_TYPE_REPLAY_VIDEO) {    //回播视频
				holder.setText(R.id.channel_type_txt, mContext.getResources().getString(R.string.label_replay_video));
			}
			holder.setText(R.id.online_num_txt, entity.onlineNum + "");  //在线人数

		} else {
			// The label is hidden for all other types, but its click listener below is still set;
			// GONE views do not receive taps.
			holder.getView(R.id.channel_type_txt).setVisibility(View.GONE);
			holder.getView(R.id.people_img).setVisibility(View.GONE);
			holder.getView(R.id.online_num_txt).setVisibility(View.GONE);
		}

		// 标签点击
		holder.getView(R.id.channel_type_txt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Jumps to the item's channel through the callback; there is no fallback when the
				// callback is missing.
				if (mJumpCb != null) {
					mJumpCb.jumpTo(entity.channelID);
				}
			}
		});

	}

	/**
	 * 设置小图（原图）排版
	 */
	@SuppressWarnings("deprecation")
	private void setNormalSmallLayout(HelperHolder holder, int position,
									  final ContentInfoV2 entity) {
		// 封面图片
		SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.cover_img);
		setImage(draweeView, getCutUrl(entity));

		// changed color for read
		checkIsRead(entity, (TextView) holder.getView(R.id.title_txt),
					(TextView) holder.getView(R.id.subtitle_txt),
					(TextView) holder.getView(R.id.content_txt), -1);

		// These two views are only filled for topic items (type 3); other items set them
		// INVISIBLE, so they keep their space in the row.
		TextView vSummaryText = (TextView) holder.getView(R.id.summary_txt);
		TextView vUpdateNum = (TextView) holder.getView(R.id.updatenum_txt);

		// Topic items show their title without the subtitle, have no time, and show the page count
		// through R.string.updateto. The delete control is hidden and its listener removed, so a
		// reused row cannot delete a topic.
		if (entity.getContentType() == 3) {
			holder.setText(R.id.title_txt, MetricsUtil.AdaptationString(entity.getTitle()));// 专题标题
			vSummaryText.setVisibility(View.VISIBLE);
			vUpdateNum.setVisibility(View.VISIBLE);
			holder.setText(R.id.create_time_txt, "");
			holder.getView(R.id.delete_layout).setVisibility(View.GONE);
			holder.getView(R.id.delete_img).setOnClickListener(null);
			vSummaryText.setText(entity.getSummary());// 摘要
			vUpdateNum.setText(String.format(
							   mContext.getString(R.string.updateto), entity.getPageNum() + ""));// 更新多少个期文章
		} else {
			// Non-topic items follow the normal path: common time and title, image count badge,
			// tag label, delete control and video badges.
			vSummaryText.setVisibility(View.INVISIBLE);
			vUpdateNum.setVisibility(View.INVISIBLE);

			setCommonContent(holder, entity);

			TextView vMulti_text = (TextView) holder.getView(R.id.mult_image);
			// The count badge appears only for a positive image count, e.g. 5 shows "5", while 0
			// hides it.
			if (entity.getImageNum() > 0) {
				vMulti_text.setVisibility(View.VISIBLE);
				vMulti_text.setText(String.valueOf(entity.getImageNum()));
			} else {
				vMulti_text.setVisibility(View.INVISIBLE);
			}
			// for tag
			handleChannelColor(holder, entity, true);
			holder.getView(R.id.channel_type_txt).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tag taps use only the first tag; an empty or missing tag list makes the tap
					// do nothing.
					if (entity.getTags() == null
							|| entity.getTags().size() <= 0) {
						return;
					}

					HomeNewsTagInfo info = (HomeNewsTagInfo) entity.tags.get(0);
					// A tag_id of "0" marks a tag that cannot be tapped.
					if ("0".equals(info.tag_id)) {// 不可点击
						return;
					}

					// Type "1" goes through the jump callback when one is set, and otherwise opens
					// SearchActivity with the tag id. Type "3" opens AggregationActivity, and any
					// other type is ignored.
					if ("1".equals(info.type)) {// 话题,已在搜索结果页中
						if (mJumpCb != null) {
							mJumpCb.jumpTo(entity.getTags().get(0).tag_id);
						} else {
							mContext.startActivity(SearchActivity
												   .getStartUpIntent(mContext,
												   info.tag_id));
						}
					} else if ("3".equals(info.type)) {// 专题
						mContext.startActivity(AggregationActivity.getStartUpIntent(mContext, info.tag_id));
					}
				}
			});

			// The delete control is visible only while mMode equals MODE_EDIT, but its listener is
			// attached in both cases.
			if (mMode == MODE_EDIT) {
				// 删除
				holder.getView(R.id.delete_layout).setVisibility(View.VISIBLE);
			} else {
				holder.getView(R.id.delete_layout).setVisibility(View.GONE);
			}
			holder.getView(R.id.delete_img).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing happens if no favorite listener has been set.
					if (mFavoriteListener != null)
						mFavoriteListener.deleteFavorite(entity);
				}
			});

			// 默认播放标识隐藏
			holder.getView(R.id.play_img).setVisibility(View.GONE);

			// The play icon was hidden just above, so it ends up visible only for live, replay or
			// plain video items.
			if (entity.getContentType() == CONTENT_TYPE_LIVE_VIDEO
					|| entity.getContentType() == CONTENT_TYPE_REPLAY_VIDEO) { //视频类型

				holder.getView(R.id.video_type_txt).setVisibility(View.VISIBLE);
				holder.getView(R.id.play_img).setVisibility(View.VISIBLE);

				if (entity.getContentType() == CONTENT_TYPE_LIVE_VIDEO) {     //直播视频
					holder.setText(R.id.video_type_txt, mContext.getResources().getString(R.string.label_live_video));
				} else if (entity.getContentType() == CONTENT_TYPE_REPLAY_VIDEO) {    //回播视频
					holder.setText(R.id.video_type_txt, mContext.getResources().getString(R.string.label_replay_video));
				}

			} else {
				holder.getView(R.id.video_type_txt).setVisibility(View.GONE);
			}

			if (entity.getContentType() == CONTENT_TYPE_VIDEO) { //视频
				holder.getView(R.id.play_img).setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Sets the visibility and text of the tag label in the small layout. The label is shown only
	 * when mBrowserMode is the small picture mode, the item is not an activity, and its first tag
	 * has a non-empty name.
	 */
	private void handleChannelColor(HelperHolder holder, final ContentInfoV2 entity, boolean minipicture) {
		if (mBrowserMode == MODE_SMALL_PICTURE) {
			if (entity.isRule == 1) { //活动
				holder.getView(R.id.channel_type_txt).setVisibility(View.GONE);
			} else {
				if (entity.getTags() != null && entity.getTags().size() > 0) {
					if (TextUtils.isEmpty(entity.getTags().get(0).tag_name)) {//如果tag名字为空，则不需要显示tag
						holder.getView(R.id.channel_type_txt).setVisibility(View.GONE);

					} else {

						holder.getView(R.id.channel_type_txt).setVisibility(View.VISIBLE);
						//配标签其他样式的tag名字，自己在处理
						if (minipicture) { // 原图
							// With minipicture true, the name is passed into the
							// R.string.tag_detail format; otherwise the raw name is shown.
							holder.setText(R.id.channel_type_txt, mContext.getString(R.string.tag_detail, entity.getTags().get(0).tag_name));
						} else {

							holder.setText(R.id.channel_type_txt, entity.getTags().get(0).tag_name);
						}
						holder.setTextColor(R.id.channel_type_txt, mContext.getResources().getColor(R.color.list_item_lable));
					}

				} else {
					holder.getView(R.id.channel_type_txt).setVisibility(View.GONE);
				}
			}
		} else {
			holder.getView(R.id.channel_type_txt).setVisibility(View.GONE);
		}
	}

	/**
	 * 设置视频频道排版排版
	 */
	private void setVideoChannelLayout(HelperHolder holder, int position,
									   final ContentInfoV2 entity) {
		// 封面图片
		SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.cover_img);
		// Same cover and subtitle handling as the large layout, but here replay items also get the
		// play icon.
		setImage(draweeView, getCutUrl(entity));

		// 添加小标题
		if (TextUtils.isEmpty(entity.getSubTile())) {
			holder.getView(R.id.subtitle_txt).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.subtitle_txt).setVisibility(View.VISIBLE);
			holder.setText(R.id.subtitle_txt, MetricsUtil.AdaptationString(entity.getSubTile()));
		}

		// 活动规则 1 是 ，0 否
		if (entity.getIsRule() == 1) {
			holder.getView(R.id.rules_txt).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.rules_txt).setVisibility(View.GONE);
		}

		// 播放标识
		if (entity.getContentType() == CONTENT_TYPE_VIDEO ||
		entity.getContentType() == CONTENT_TYPE_REPLAY_VIDEO) { //视频or回播视频
			holder.getView(R.id.play_img).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.play_img).setVisibility(View.GONE);
		}

		// Plain video shows no type label or online count. Every other type shows both, with the
		// label text set only for live or replay.
		if (entity.getContentType() == CONTENT_TYPE_VIDEO) { //视频
			holder.getView(R.id.channel_type_txt).setVisibility(View.VISIBLE);
			holder.getView(R.id.people_img).setVisibility(View.GONE);
			holder.getView(R.id.online_num_txt).setVisibility(View.GONE);
			holder.getView(R.id.video_type_txt).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.channel_type_txt).setVisibility(View.VISIBLE);
			holder.getView(R.id.video_type_txt).setVisibility(View.VISIBLE);
			holder.getView(R.id.people_img).setVisibility(View.VISIBLE);
			holder.getView(R.id.online_num_txt).setVisibility(View.VISIBLE);

			if (entity.getContentType() == CONTENT_TYPE_LIVE_VIDEO) {     //直播视频
				holder.setText(R.id.video_type_txt, mContext.getResources().getString(R.string.label_live_video));
			} else if (entity.getContentType() == CONTENT_TYPE_REPLAY_VIDEO) {    //回播视频
				holder.setText(R.id.video_type_txt, mContext.getResources().getString(R.string.label_replay_video));
			}

			holder.setText(R.id.online_num_txt, entity.onlineNum + "");
		}

		// changed color for read
		checkIsRead(entity,
					(TextView) holder.getView(R.id.title_txt),
					(TextView) holder.getView(R.id.subtitle_txt),
					(TextView) holder.getView(R.id.content_txt), -1);

		setCommonContent(holder, entity);

		// The final visibility of channel_type_txt is decided here by the channel name alone,
		// which overrides the settings above; e.g. the name "Sports" shows "#Sports".
		if (TextUtils.isEmpty(entity.getChannelName())) {
			holder.getView(R.id.channel_type_txt).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.channel_type_txt).setVisibility(View.GONE);
			holder.getView(R.id.channel_type_txt).setVisibility(View.VISIBLE);
			holder.setText(R.id.channel_type_txt, "#" + entity.getChannelName());
		}

	}

	/**
	 * 设置多图排版排版
	 */
	private void setMultiPictureLayout(HelperHolder holder, int position,
									   final ContentInfoV2 entity) {

		// Integer math splits the remaining width by three. For example, a 1080 px screen with
		// dip2px giving 45 for 15 and 18 for 6 yields (1080 − 90 − 36) / 3 = 318.
		int width = (ScreenUtils.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 15) * 2 - ScreenUtil.dip2px(mContext, 6) * 2) / 3;
		// The height is 0.637 of the width, truncated, so 318 gives 202.
		int height = (int) (width * 0.637f);
		HorizontalMultiPicture picture = (HorizontalMultiPicture) holder.getView(R.id.horizontal_multi_picture);
		picture.setSize(width, height);
		picture.setImages(entity.mutiImages);

		setCommonContent(holder, entity);

		// changed color for read
		checkIsRead(entity,
					(TextView) holder.getView(R.id.title_txt),
					(TextView) holder.getView(R.id.subtitle_txt),
					(TextView) holder.getView(R.id.content_txt), -1);

		// The visibility of the channel label is not set in this layout; a tap jumps to the item's
		// channel only when a callback is set.
		holder.getView(R.id.channel_type_txt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mJumpCb != null) {
					mJumpCb.jumpTo(entity.channelID);
				}
			}
		});

	}

	/**
	 * 专栏排版
	 */
	private void setNormalColumnLayout(HelperHolder holder, int position,
									   final ContentInfoV2 entity) {
		// 封面图片
		SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.cover_img);
		// Null or empty text is replaced by "" before it is adapted, so no text view is left
		// holding an earlier item's text.
		setImage(draweeView, getCutUrl(entity));
		//专栏title
		String title = TextUtils.isEmpty(entity.getTitle()) ? "" : entity.getTitle();
		holder.setText(R.id.title_txt, MetricsUtil.AdaptationString(title));
		//专栏简介
		String summary = TextUtils.isEmpty(entity.getSummary()) ? "" : entity.getSummary();
		holder.setText(R.id.summary_txt, MetricsUtil.AdaptationString(summary));
		//更新信息
		String updateTo = TextUtils.isEmpty(entity.getTotal()) ? "" : String.format(mContext.getResources().getString(R.string.updateto), entity.getTotal());
		holder.setText(R.id.updatenum_txt, MetricsUtil.AdaptationString(updateTo));
	}

	/**
	 * 根据状态来更新文字颜色
	 *
	 * @param isReaded 已读状态，-1 表示取 entity 的状态
	 */
	private void checkIsRead(ContentInfoV2 entity, TextView titleTxt, TextView subtitleTxt, TextView contextTxt, int isReaded) {
		// -1 means "read the entity's flag", so a caller passing a null entity, as updateView
		// does, must not pass -1.
		int new_isRead = isReaded == -1 ? entity.getIsRead() : isReaded;
		// A value of 0 selects the readed_background colors and any other value selects
		// title_color; null views are skipped, so layouts without a subtitle or content view still
		// work.
		if (new_isRead == 0) {
			if (titleTxt != null) {
				titleTxt.setTextColor(mContext.getResources().getColor(R.color.home_boy_readed_background));
			}
			if (subtitleTxt != null) {
				subtitleTxt.setTextColor(mContext.getResources().getColor(R.color.home_boy_readed_background));
			}
			if (contextTxt != null) {
				contextTxt.setTextColor(mContext.getResources().getColor(R.color.home_content_readed_background));
			}
		} else {
			if (titleTxt != null) {
				titleTxt.setTextColor(mContext.getResources().getColor(R.color.title_color));
			}
			if (subtitleTxt != null) {
				subtitleTxt.setTextColor(mContext.getResources().getColor(R.color.title_color));
			}
			if (contextTxt != null) {
				contextTxt.setTextColor(mContext.getResources().getColor(R.color.title_color));
			}
		}

	}

	/**
	 * 根据状态更新view
	 */
	public void updateView(View view, int isReaded){

		// findViewById returns null for views that the row layout lacks, and checkIsRead skips
		// those.
		TextView titleTxt = (TextView) view.findViewById(R.id.title_txt);
		TextView subtitleTxt =(TextView) view.findViewById(R.id.subtitle_txt);
		TextView contentTxt = (TextView) view.findViewById(R.id.content_txt);

		// Recolors one row view directly, without rebinding it, from an explicit flag rather than
		// from an item.
		checkIsRead(null, titleTxt, subtitleTxt, contentTxt,isReaded);

	}

	/**
	 * 获取封面图片地址，活动取静态图
	 */
	private String getCutUrl(ContentInfoV2 entity) {
		// Items with isRule 1 take their static image; all other items take the regular image.
		String url = entity.getIsRule() == 1 ? entity.getStaticImg() : entity.getImage();
		return url;
	}

	public void setImage(SimpleDraweeView draweeView, String content) {
		// A null or empty URL does nothing, so the view keeps whatever controller it already had.
		if (!TextUtils.isEmpty(content)) {

			// Animated images start playing as soon as they load.
			DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse((content))).setAutoPlayAnimations(true).build();
			draweeView.setController(controller);
		}
	}

	/**
	 * On item click listener injection.
	 *
	 * @param listener The listener.
	 */
	public void setOnItemClickListener(IOnItemClickListener listener) {
		// The listener is read at tap time, so setting it after rows are bound still takes effect.
		this.mOnItemClickListener = listener;
	}
}
