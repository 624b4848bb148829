/*
 * Binds question-and-answer items to list rows: each row shows the asker's avatar, nickname,
 * question and answer, an icon picked from the item's source, and up to three question images and
 * three answer images. Rows are reused through a ViewHolder kept in the row's tag. Each image view
 * also remembers the URL it last loaded, so an unchanged picture is not reloaded. One click
 * listener per row sends image taps to ImagePagerActivity with that row's URL array and the tapped
 * slot index, and sends share taps out as a "share_dialog" broadcast. setSneakerChannel should be
 * called before question images are tapped, because the click event reads the channel's id and
 * name.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.model.SneakerChannel;
import cn.prirator.news.model.SneakerQAItemInfo;
import cn.prirator.news.ui.activity.ImagePagerActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirator.app.community.base.AbstractBaseAdapter;
import com.prirator.app.community.util.CommunitUtil;

import java.io.File;

public class SneakQaDoctorListAdapter extends AbstractBaseAdapter<SneakerQAItemInfo> {
	public SneakQaDoctorListAdapter(Context context) {
		super(context);
	}

	/**
	 * Returns the replyTime of the last item in list order, or "0" when the list is empty.
	 */
	public String getLastItemReplyTime() {
		return getCount() > 0 ? mList.get(getCount() - 1).replyTime : "0";
	}

	/**
	 * Returns the replyTime of the first item in list order, or "0" when the list is empty.
	 */
	public String getNewReplyTime() {
		return getCount() > 0 ? mList.get(0).replyTime : "0";
	}

	public void setSneakerChannel(SneakerChannel sneakerChannel) {
		mSneakerChannel = sneakerChannel;
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		// The first time a row is needed, it is inflated and every child view is looked up once;
		// later binds fetch the cached holder from the tag instead.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.sneakeqa_listitemview, null);

			holder.vSneakerQANum = (TextView) this.findView(convertView, R.id.sneakerQANum);

			holder.vSneakerImgLayout = (LinearLayout) this.findView(convertView, R.id.sneakerImgLayout);
			holder.vSneakerImgLayout_1 = (LinearLayout) this.findView(convertView, R.id.sneakerImgLayout_1);
			holder.vSneakerImg1 = (SimpleDraweeView) this.findView(convertView, R.id.sneakerImg1);
			holder.vSneakerImg2 = (SimpleDraweeView) this.findView(convertView, R.id.sneakerImg2);
			holder.vSneakerImg3 = (SimpleDraweeView) this.findView(convertView, R.id.sneakerImg3);

			holder.vSneakerAImg1 = (SimpleDraweeView) this.findView(convertView, R.id.sneakerImg_1);
			holder.vSneakerAImg2 = (SimpleDraweeView) this.findView(convertView, R.id.sneakerImg_2);
			holder.vSneakerAImg3 = (SimpleDraweeView) this.findView(convertView, R.id.sneakerImg_3);

			holder.vUserImgQ = (SimpleDraweeView) this.findView(convertView, R.id.user_img_Q);
			holder.vPlatformImageQ = (ImageView) this.findView(convertView, R.id.platform_image_Q);
			holder.vNicknameQ = (TextView) this.findView(convertView, R.id.nickname_Q);
			holder.vAskContentQ = (TextView) this.findView(convertView, R.id.askContent_Q);
			holder.vAskContentA = (TextView) this.findView(convertView, R.id.askContent_A);
			holder.vAnswerLayout = (RelativeLayout) this.findView(convertView, R.id.answerLayout);
			holder.vShareImg = (ImageView) this.findView(convertView, R.id.share_img);

			holder.line = this.findView(convertView, R.id.line);
			// line1 is resolved from the library module's R, not from this app's R.
			holder.line1 = this.findView(convertView, cn.prirator.library.R.id.line1);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SneakerQAItemInfo info = mList.get(position);
		holder.vSneakerQANum.setText("诊室" + info.num);
		holder.vNicknameQ.setText(info.nick);
		holder.vAskContentQ.setText(info.question);

		// The answer layout's visibility is only changed in this mode, where both a null and an
		// empty answer hide it; otherwise it keeps whatever the layout or a recycled row left.
		if (isMyQAActivity) {
			if (!"".equals(info.answer) && info.answer != null) {
				holder.vAnswerLayout.setVisibility(View.VISIBLE);
			} else {
				holder.vAnswerLayout.setVisibility(View.GONE);
			}
		}
		// The number label is always hidden here, so the colour and mode branches below only
		// change a view that is already gone.
		holder.vSneakerQANum.setVisibility(View.GONE);
		holder.vAskContentA.setText(info.answer);

		// The avatar's tag holds the URL it last loaded, so a recycled row that shows the same
		// picture skips setImageURI.
		if (holder.vUserImgQ.getTag() == null || !holder.vUserImgQ.getTag().toString().equals(info.headpic)) {
			holder.vUserImgQ.setImageURI(info.headpic);
			holder.vUserImgQ.setTag(info.headpic);
		}

		if ("1".equals(info.type)) {
			holder.vSneakerQANum.setBackgroundResource(R.color.bright_red);
		} else {
			holder.vSneakerQANum.setBackgroundResource(cn.prirator.library.R.color.black);
		}

		if (isMyQAActivity) {
			holder.vSneakerQANum.setVisibility(View.GONE);
		}

		holder.vPlatformImageQ.setVisibility(View.VISIBLE);
		// The comparisons below are case-sensitive against the resource strings, so the source is
		// lowercased first; this also rewrites the field on the stored item.
		info.source=info.source.toLowerCase();
		if (mContext.getResources().getString(R.string.weibo).equals(info.source)) {
			holder.vPlatformImageQ.setImageResource(R.drawable.sina);
		} else if (mContext.getResources().getString(R.string.qq1).equals(info.source)) {
			holder.vPlatformImageQ.setImageResource(R.drawable.qq);
		} else if (mContext.getResources().getString(R.string.insta).equals(info.source)) {
			holder.vPlatformImageQ.setImageResource(R.drawable.ins);
		} else if (mContext.getResources().getString(R.string.facebook).equals(info.source)) {
			holder.vPlatformImageQ.setImageResource(R.drawable.face_book);
		} else if (mContext.getResources().getString(R.string.yoho).equals(info.source)) {
			holder.vPlatformImageQ.setImageResource(R.drawable.yoho);
		} else if (mContext.getResources().getString(R.string.wechat1).equals(info.source)) {
			holder.vPlatformImageQ.setImageResource(R.drawable.wechat);
		}  else {
			holder.vPlatformImageQ.setVisibility(View.GONE);
		}

		// Each array holds at most three URLs and has size 0 when the list is null; for example 5
		// images give 3 slots and 2 images give 2 slots.
		final String[] urls = new String[info.imgs == null ? 0 : (info.imgs.size() < 3 ? info.imgs.size() : 3)];
		final String[] answerUrls = new String[info.answerImgs == null ? 0 : (info.answerImgs.size() < 3 ? info.answerImgs.size() : 3)];

		// The three slots are kept in index order so that loop index i matches the index stored in
		// each view's tag.
		final SimpleDraweeView[] qImgs = new SimpleDraweeView[] { (SimpleDraweeView) holder.vSneakerImg1, (SimpleDraweeView) holder.vSneakerImg2, (SimpleDraweeView) holder.vSneakerImg3 };

		final SimpleDraweeView[] aImgs = new SimpleDraweeView[] { (SimpleDraweeView) holder.vSneakerAImg1, (SimpleDraweeView) holder.vSneakerAImg2, (SimpleDraweeView) holder.vSneakerAImg3 };
		if (info.imgs != null && info.imgs.size() > 0) {
			holder.vSneakerImgLayout.setVisibility(View.VISIBLE);
			// Every slot is first made INVISIBLE, which keeps its space, and only slots below the
			// image count are shown; with 2 images, slots 0 and 1 show and slot 2 stays blank.
			for (int i = 0; i < holder.vSneakerImgLayout.getChildCount(); i++) {
				qImgs[i].setVisibility(View.INVISIBLE);
				// The plain tag holds the slot index that showImageDetail reads, and the URL is
				// stored under a separate keyed tag so the two values don't overwrite each other.
				qImgs[i].setTag(i);
				if (i < info.imgs.size()) {
					qImgs[i].setVisibility(View.VISIBLE);
					String imgUrl = info.imgs.get(i);
					urls[i] = imgUrl;
					if (qImgs[i].getTag(R.id.sneakerItemImgTagId) == null || !qImgs[i].getTag(R.id.sneakerItemImgTagId).toString().equals(imgUrl)) {
						qImgs[i].setImageURI(imgUrl);
						qImgs[i].setTag(R.id.sneakerItemImgTagId, imgUrl);
					}

				}
			}

		} else {
			holder.vSneakerImgLayout.setVisibility(View.GONE);
		}

		if (info.answerImgs != null && info.answerImgs.size() > 0) {
			holder.vSneakerImgLayout_1.setVisibility(View.VISIBLE);
			for (int i = 0; i < holder.vSneakerImgLayout_1.getChildCount(); i++) {
				aImgs[i].setTag(i);
				aImgs[i].setVisibility(View.INVISIBLE);
				if (i < info.answerImgs.size()) {
					aImgs[i].setVisibility(View.VISIBLE);
					String imgUrl = info.answerImgs.get(i);
					answerUrls[i] = imgUrl;
					// Answer images use their own tag key, so question and answer caches never
					// compare against each other's URLs.
					if (aImgs[i].getTag(R.id.sneakerItemImgTagIdA) == null || !aImgs[i].getTag(R.id.sneakerItemImgTagIdA).toString().equals(imgUrl)) {
						aImgs[i].setImageURI(imgUrl);
						aImgs[i].setTag(R.id.sneakerItemImgTagIdA, imgUrl);
					}
				}
			}
		} else {
			holder.vSneakerImgLayout_1.setVisibility(View.GONE);
		}

		// The listener is created on every bind and captures this row's urls, answerUrls and info,
		// so a tap on a recycled row always uses the current item.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.sneakerImg1:
				case R.id.sneakerImg2:
				case R.id.sneakerImg3:
					// Only question-image taps log the analytics event; answer-image taps open the
					// pager without it.
					showImageDetail(v, urls, info);
					break;
				case R.id.sneakerImg_1:
				case R.id.sneakerImg_2:
				case R.id.sneakerImg_3:
					showImageDetail(v, answerUrls);
					break;
				case R.id.share_img:
					share(info);
					break;
				}

			}
		};
		holder.vSneakerImg1.setOnClickListener(listener);
		holder.vSneakerImg2.setOnClickListener(listener);
		holder.vSneakerImg3.setOnClickListener(listener);

		holder.vSneakerAImg1.setOnClickListener(listener);
		holder.vSneakerAImg2.setOnClickListener(listener);
		holder.vSneakerAImg3.setOnClickListener(listener);
		holder.vShareImg.setOnClickListener(listener);

		return convertView;
	}

	/**
	 * Opens the pager only when the tapped slot index falls within urls; for example, with 2 URLs
	 * a tap on slot 2 checks 2 <= 1, so nothing happens.
	 */
	private void showImageDetail(View v, final String[] urls, SneakerQAItemInfo itemInfo) {
		if ((Integer) v.getTag() <= urls.length - 1) {
			// Umeng 图片点击打开率
			CommunitUtil.MobclickAgentEvent(mContext, "YN_DISCOVERY_GYM_SHOES_FLR_C", "2", "TAB_ID", mSneakerChannel.id, "ASK_INDEX", itemInfo.num, "ASK_ID", itemInfo.id, "POS_ID", 2, "TAB_NAME",
					mSneakerChannel.name);

			Intent intent = new Intent(mContext, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_type", "1-16");
			intent.putExtra("image_index", (Integer) v.getTag());
			intent.putExtra("bottomShowPosition", true);
			intent.putExtra("contentPage", true);
			// Passes the country code of the current locale.
			intent.putExtra("yohoboyLanguage", mContext.getResources().getConfiguration().locale.getCountry());
			mContext.startActivity(intent);
		}
	}

	/**
	 * Does the same as the three-argument overload, with the same extras, but logs no analytics
	 * event.
	 */
	private void showImageDetail(View v, final String[] urls) {
		if ((Integer) v.getTag() <= urls.length - 1) {
			Intent intent = new Intent(mContext, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_type", "1-16");
			intent.putExtra("image_index", (Integer) v.getTag());
			intent.putExtra("contentPage", true);
			intent.putExtra("bottomShowPosition", true);
			intent.putExtra("yohoboyLanguage", mContext.getResources().getConfiguration().locale.getCountry());
			mContext.startActivity(intent);
		}
	}

	private static class ViewHolder {

		ImageView vShareImg;
		RelativeLayout vAnswerLayout;
		TextView vSneakerQANum;
		LinearLayout vSneakerImgLayout;
		private LinearLayout vSneakerImgLayout_1;
		SimpleDraweeView vSneakerImg1, vSneakerImg2, vSneakerImg3;
		SimpleDraweeView vSneakerAImg1, vSneakerAImg2, vSneakerAImg3;
		SimpleDraweeView vUserImgQ;
		TextView vNicknameQ;
		TextView vAskContentQ;
		TextView vAskContentA;
		ImageView vPlatformImageQ;
        View line;
        View line1;
	}

	/**
	 * When true, the number label is hidden and the answer layout is shown only for a non-empty
	 * answer.
	 */
	private boolean isMyQAActivity;

	/**
	 * Copies a bundled asset image into the share folder, attaches the first question image from
	 * ImageLoader's disk cache when there is one, and sends a "share_dialog" broadcast that uses
	 * the item's share link as both load_url and url.
	 */
	private void share(SneakerQAItemInfo info) {
		// Umeng 分享
		CommonUtils.MobclickAgentEvent(mContext, "YOHO!_SNEAKERDOCTOR_SHAREMYQUESTION");
		Intent share_intent = new Intent();
		// This asset copy runs on every share, whether or not the question has images.
		FileUtil.copyAssetsFile(mContext, "sneakerdoctor.png", ConfigManager.ZINE_FRAGMENT_SHARE + "staticshoe.png");
		if (info.imgs.size() > 0) {
			File file = ImageLoader.getInstance().getDiskCache().get(info.imgs.get(0));
			String path = file.getPath();
			try {
				// imagePath is put in the intent before the copy runs, so it stays there even if
				// copyAndNotReplaceFile throws; the exception is only printed.
				share_intent.putExtra("imagePath", path + ".jpg");
				FileUtil.copyAndNotReplaceFile(path, path + ".jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			share_intent.putExtra("imageUrl", info.imgs.get(0));
		}

		int appType = 7;
		share_intent.putExtra("content", mContext.getResources().getString(R.string.sharecontent_sneaker));
		share_intent.putExtra("load_url", info.share);
		share_intent.putExtra("url", info.share);
		share_intent.putExtra("title", "YOHO!球鞋大夫");
		share_intent.putExtra("sub_title", "YOHO!球鞋大夫");
		share_intent.putExtra("shareType", 1);
		share_intent.putExtra("appType", appType);
		share_intent.setAction("share_dialog");
		share_intent.putExtra("isSneakerDoctor", true);
		mContext.sendBroadcast(share_intent);
	}

	/**
	 * Supplies the id and name that the question-image click event logs.
	 */
	private SneakerChannel mSneakerChannel;

}
