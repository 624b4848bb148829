/*
 * Shows trial reports in a list, each row carrying the author's avatar and platform badge, a
 * one-line user summary, a title, expandable detail scores, a rating, a summary text and up to
 * three gallery images. The adapter owns its own list, which setList replaces wholesale. Work that
 * depends on measured sizes, namely the gallery child widths and the summary truncation with a
 * clickable "展开" suffix, is posted to run after the bind. Taps on a row or on its gallery open
 * TrialDetailReportActivity with the report id, and onTouch dims the released view, with the
 * handler restoring full opacity 100 ms later.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.TrialReportInfo;
import cn.prirator.news.model.TrialReportListEntity;
import cn.prirator.news.model.TrialReportPicsEntity;
import cn.prirator.news.ui.activity.TrialDetailReportActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.widget.CircleImageView;
import cn.prirator.news.widget.ExpandableTextView;
import cn.prirator.news.widget.PartclickableTextView.InputObject;
import cn.prirator.news.widget.PartclickableTextView.MultiActionTextView;
import cn.prirator.news.widget.PartclickableTextView.MultiActionTextviewClickListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 试用报告adapter
 *
 */
public class TrialReportAdapter extends BaseAdapter implements View.OnTouchListener {

	/**
	 * Created in the constructor and only cleared and refilled afterwards, so it is never null.
	 */
	private List<TrialReportInfo> reportInfos;
	private Context context;
	/**
	 * Avatar options: the tx drawable stands in while loading, for an empty URI and on failure,
	 * and results are cached in memory and on disk.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	/**
	 * The summary is checked against its third line, index SUMMARYMAXLINE - 1, to decide whether
	 * to truncate.
	 */
	private final int SUMMARYMAXLINE = 3;
	private boolean hasInit;
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that created
	 * the adapter; message 1 restores a view's opacity after onTouch dims it, and the posted
	 * summary runnables also run here.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				View view = (View) msg.obj;

				view.setAlpha(1);
				break;

			default:
				break;
			}
		};
	};

	public TrialReportAdapter(Context context) {
		this.context = context;
		reportInfos = new ArrayList<TrialReportInfo>();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.tx)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.tx)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.tx)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				.build();// 构建完成
	}
	
	/**
	 * Copies the given items into the adapter's own list, so later changes to the caller's list
	 * show only after another setList.
	 */
	public void setList(List<TrialReportInfo> reportInfos){
		this.reportInfos.clear();
		this.reportInfos.addAll(reportInfos);
		hasInit=false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reportInfos == null ? 0 : reportInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return reportInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = RelativeLayout.inflate(context,
					R.layout.trialreport_listitem, null);
			holder.vCircleImageView = (CircleImageView) convertView
					.findViewById(R.id.trialReport_user_img);
			holder.platform_img = (ImageView)convertView.findViewById(R.id.platform_image);
			holder.vNickName = (TextView) convertView
					.findViewById(R.id.trialReport_nickname);
			holder.vUserInfo = (TextView) convertView
					.findViewById(R.id.trialReport_userInfo);
			holder.vExpTitle = (TextView) convertView
					.findViewById(R.id.trialReport_expTitle);
			holder.vSummaryText = (TextView) convertView
					.findViewById(R.id.trialReport_summary_textview);
			holder.vTestSummary = (TextView) convertView
					.findViewById(R.id.trialReport_testsummary_textview);
			holder.image_Gallay = (LinearLayout) convertView
					.findViewById(R.id.trialReport_imageGallary);
			holder.vExpand_detailItem = (ExpandableTextView) convertView
					.findViewById(R.id.expand_detailitemscore);
			holder.vRatingBar = (RatingBar) convertView
					.findViewById(R.id.trialReport_rating);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final TrialReportInfo info = reportInfos.get(position);

		// 设置用户信息
		holder.vNickName.setText(info.user.nickname);
		// 设置购买频率，年龄性别，皮肤类型，报告发布时间文本
		String userText="";
		// Each field is skipped when null or the literal text "null", otherwise appended with a
		// separator; e.g. buyAgainDesc "A", ageDesc "25", skinDesc null and publishTime null give
		// "A / 25岁 / ".
		userText+=(info.buyAgainDesc==null||info.buyAgainDesc.equals("null"))?"":info.buyAgainDesc+" / ";
		userText+=(info.ageDesc==null||info.ageDesc.equals("null"))?"":info.ageDesc+"岁 / ";	
		userText+=(info.skinDesc==null||info.skinDesc.equals("null"))?"":info.skinDesc+" / ";
		String date=(info.publishTime==null||info.publishTime.equals("null"))?"":CommonUtils.getStandardDate(info.publishTime);	
		userText+=date;
		holder.vUserInfo.setText(userText);

		// 设置报告文本
		holder.vExpTitle.setText(info.expTitle);
		// Fake bold is set on the view's paint on every bind, so recycled rows keep it as well.
		holder.vExpTitle.getPaint().setFakeBoldText(true);
		// The first entry is the section title followed by a colon, then one "name score" line for
		// each detail item.
		List<String> detailScores = new ArrayList<String>();
		detailScores.add(info.items.title + "：");
		for (int i = 0; i < info.items.list.size(); i++) {
			TrialReportListEntity listEntity = info.items.list.get(i);
			detailScores.add(listEntity.detailName + " " + listEntity.detailScore);
		}
		holder.vExpand_detailItem.setTextList(detailScores);
		holder.vExpand_detailItem.expandOrCollapse(true, false);
		holder.vTestSummary.setText(info.summary);
		// score must be an integer string; Integer.parseInt throws NumberFormatException on
		// anything else.
		holder.vRatingBar.setRating(Integer.parseInt(info.score));

		// 设置用户头像
		imageLoader.displayImage(info.user.nickAvtar,
				holder.vCircleImageView, options);
		//设置平台区分
		if(context.getResources().getString(R.string.platform_qq).equals(info.user.platform)){
			// The platform is matched against the platform_qq and platform_yoho strings; a report
			// from neither keeps whatever badge the recycled row last showed.
			holder.platform_img.setImageResource(R.drawable.qq);
		}else if(context.getResources().getString(R.string.platform_yoho).equals(info.user.platform)){
			holder.platform_img.setImageResource(R.drawable.yoho);
		}

		//试用报告详情跳转
		final String id=info.id;
		// The touch listener only adds the press feedback and returns false, so the click listener
		// below still fires.
		convertView.setOnTouchListener(this);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						TrialDetailReportActivity.class);
				intent.putExtra("id", id);
				context.startActivity(intent);
			}
		});
		holder.image_Gallay.setOnTouchListener(this);
		holder.image_Gallay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						TrialDetailReportActivity.class);
				intent.putExtra("id", id);
				context.startActivity(intent);
			}
		});
		
		// On a freshly inflated row this is read before layout and may be 0; setGallaryChildWidths
		// applies the widths again after layout.
		final int gallaryWidth = holder.image_Gallay.getMeasuredWidth();
		// 设置中间图片画布
		for (int i = 0; i < holder.image_Gallay.getChildCount(); i++) {
			ImageView img = (ImageView) holder.image_Gallay.getChildAt(i);
			// The first three children are the image slots, cleared and hidden until a picture is
			// loaded into them; each takes 4/13 of the width, so a 1300 px gallery gives 400 px
			// slots, and each later child gets 1300/13 = 100 px.
			if (i < 3 ) {
				img.setImageResource(0);
				img.setVisibility(View.INVISIBLE);
				ViewGroup.LayoutParams params1 = img.getLayoutParams();
				params1.width = gallaryWidth* 4 / 13;
				img.setLayoutParams(params1);

			} else {
				ViewGroup.LayoutParams params1 = img.getLayoutParams();
				params1.width = gallaryWidth/13;
				img.setLayoutParams(params1);
				img.setVisibility(View.VISIBLE);
				
				// The extra children beyond the slots are hidden when isOver is 0.
				if (info.isOver == 0) {
					img.setVisibility(View.INVISIBLE);
				}

			}

		}
		setGallaryChildWidths(holder.image_Gallay);
		// With no pictures the whole gallery is removed from the layout rather than left as empty
		// slots.
		if(info.pics.size()==0){
			holder.image_Gallay.setVisibility(View.GONE);
		}else{
			holder.image_Gallay.setVisibility(View.VISIBLE);
		}
		// 异步加载图片到图片画廊
		for (int i = 0; i < info.pics.size(); i++) {

			// Only the first three pictures are shown; slots with no picture stay invisible from
			// the reset above.
			if (i < 3) {
				ImageView childImg = (ImageView) holder.image_Gallay
						.getChildAt(i);
				TrialReportPicsEntity picsEntity = info.pics.get(i);
				imageLoader.displayImage(picsEntity.url, childImg);
				childImg.setVisibility(View.VISIBLE);
			} 

		}

		// Deferred so that it runs after the current bind, when vTestSummary is expected to have a
		// layout and a line count for the text set above.
		handler.post(new Runnable() {

			@Override
			public void run() {
				// 判断是否超过最大行，否则隐藏展开字样
				if (holder.vTestSummary.getLineCount() >= SUMMARYMAXLINE) {
					// Character offsets of the third line of the summary.
					int startLineIndex = holder.vTestSummary.getLayout()
							.getLineStart(SUMMARYMAXLINE - 1);
					int endLineIndex = holder.vTestSummary.getLayout()
							.getLineEnd(SUMMARYMAXLINE - 1);
					String cuttext = (String) holder.vTestSummary.getText()
							.subSequence(startLineIndex, endLineIndex);
					Paint paint = holder.vTestSummary.getPaint();
					float textWidth = paint.measureText(cuttext);

					// If that third line is drawn wider than half the view, the text is cut in the
					// middle of the line and "..." plus the suffix is appended; a line spanning
					// characters 40 to 60 cuts at 50, giving the first 50 characters + "...展开".
					if (textWidth > holder.vTestSummary.getMeasuredWidth() / 2) {// 最后一行文字宽度超过控件一半时截断并加上展开
						String suffix = "展开";
						String newText = holder.vTestSummary.getText()
								.subSequence(
										0,
										(startLineIndex + endLineIndex) / 2)
								+ "...";
						SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
								newText + suffix);

						// The clickable span covers only the suffix; with a 53-character newText
						// it runs from 53 to 55.
						InputObject suffixClick = new InputObject();
						suffixClick.setStartSpan(newText.length());
						suffixClick
								.setEndSpan(newText.length() + suffix.length());
						suffixClick.setStringBuilder(stringBuilder);
						suffixClick
								.setOperationType(1);
						suffixClick
								.setMultiActionTextviewClickListener(new MultiActionTextviewClickListener() {

									@Override
									public void onTextClick(
											InputObject inputObject) {
										// 弹出新的activity
										Intent intent = new Intent(context,
												TrialDetailReportActivity.class);
										intent.putExtra("id", id);
										context.startActivity(intent);
									}
								});
						MultiActionTextView
								.addActionOnTextViewWithoutLink(suffixClick);
						MultiActionTextView.setSpannableText(
								holder.vSummaryText, stringBuilder,
								context.getResources().getColor(R.color.pink));
					} else {// 不用加展开
						// A short third line needs no suffix, so the full summary is copied as it
						// is.
						holder.vSummaryText.setText(holder.vTestSummary
								.getText());
					}

				} else {
					holder.vSummaryText.setText(holder.vTestSummary.getText());
				}

			}

		});

		return convertView;
	}

	// 布局完成后按画廊实际宽度设置图片宽度
	private void setGallaryChildWidths(final LinearLayout gallary) {
		// Posted to the gallery so that it runs after layout, when getMeasuredWidth returns the
		// real width, and uses the same 4/13 and 1/13 split as getView.
		gallary.post(new Runnable() {

			@Override
			public void run() {
				int gallaryWidth = gallary.getMeasuredWidth();
				for (int i = 0; i < gallary.getChildCount(); i++) {
					View img = gallary.getChildAt(i);
					ViewGroup.LayoutParams params1 = img.getLayoutParams();
					params1.width = i < 3 ? gallaryWidth * 4 / 13 : gallaryWidth / 13;
					img.setLayoutParams(params1);
				}
			}
		});
	}

	/**
	 * Caches the row's child views between binds.
	 */
	class Holder {
		CircleImageView vCircleImageView;
		ImageView platform_img ;
		TextView vNickName;
		TextView vUserInfo;
		TextView vExpTitle;
		ExpandableTextView vExpand_detailItem;
		TextView vSummaryText;
		TextView vTestSummary;
		LinearLayout image_Gallay;
		RatingBar vRatingBar;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the release is handled: the view is dimmed to 0.8 alpha and message 1 restores it
		// 100 ms later; returning false leaves click handling to the view.
		int action = event.getAction();
		if(action == MotionEvent.ACTION_UP){
			v.setAlpha(0.8f);
			Message msg = handler.obtainMessage(1);
			msg.obj = v;
			handler.sendMessageDelayed(msg, 100);
		}
		return false;
	}

}
