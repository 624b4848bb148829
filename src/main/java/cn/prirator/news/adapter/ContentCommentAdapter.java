/*
 * Shows a short preview of an item's comments. It gives up to three comment rows and, when the
 * list holds four or more, a fourth row that shows the total count and opens the full comments
 * through the hosting ContentDetailActivity. setList swaps in a new list and total and refreshes
 * the view. Each getView call inflates a new row instead of reusing convertView.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.CommentInfo;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ContentCommentAdapter extends BaseAdapter {

	ViewHolder holder;
	private Context mContext; 
	private ArrayList<CommentInfo> mCommentInfoList;
	/**
	 * Total shown in the summary row; it stays 0 until setList is called.
	 */
	private int totalNum;
	
	public ContentCommentAdapter(Context mContext,
			ArrayList<CommentInfo> mCommentInfoList) {
		this.mContext = mContext;
		this.mCommentInfoList = mCommentInfoList;
	}
	
	/**
	 * Replaces the list reference and the total. notifyDataSetChanged then makes the attached list
	 * re-query getCount and getView.
	 */
	public void setList(ArrayList<CommentInfo> mCommentInfoList,int totalNum){
	    this.mCommentInfoList = mCommentInfoList;
	    this.totalNum = totalNum;
	    notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if(mCommentInfoList == null){
			return 0;
		}else{
			// Caps the row count at four. With 10 comments getCount is 4, so positions 0 to 2 are
			// comments and 3 is the summary. With 3 comments it is 3, and no summary appears.
			if(mCommentInfoList.size() > 4){
				return 4;
			}else{
				return mCommentInfoList.size();
			}
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the CommentInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Positions below 3 build a comment row. Position 3 is reached only when four or more
		// comments exist, and it shows the summary instead of the fourth comment.
		if(position < 3){
			holder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(R.layout.comments_list_item, null);
			holder.commentHead = (SimpleDraweeView) view
					.findViewById(R.id.comment_head);
			holder.commentUser = (TextView) view
					.findViewById(R.id.comment_user);
			holder.commentPlatform = (ImageView) view
					.findViewById(R.id.comment_platform);
			holder.commentContent = (TextView) view
					.findViewById(R.id.comment_content);
			holder.commentLine = view.findViewById(R.id.comment_line);
			holder.vPublishTime = (TextView) view.findViewById(R.id.tv_publishtime);

			holder.commentHead.setImageURI(mCommentInfoList.get(position).getNickAvtar());
			holder.commentUser.setText(mCommentInfoList.get(position).getNickName());
			// Same time formatting: "000" is appended, so 1500000000 is passed as "1500000000000".
			holder.vPublishTime.setText(CommonUtils.getPostFormatTime(mCommentInfoList.get(position).getPublishTime()+"000"));
			// Must be non-null. If no platform string matches, the icon keeps its layout default,
			// since the row is newly inflated.
			String platformName = mCommentInfoList.get(position).getPlatform();
			
			if(platformName.equals(mContext.getResources().getString(R.string.weibo))) {
				holder.commentPlatform.setBackgroundResource(R.drawable.sina);
			}else if(platformName.equals(mContext.getResources().getString(R.string.qq1))) {
				holder.commentPlatform.setBackgroundResource(R.drawable.qq);
			}else if(platformName.equals(mContext.getResources().getString(R.string.insta))) {
				holder.commentPlatform.setBackgroundResource(R.drawable.ins);
			}else if(platformName.equals(mContext.getResources().getString(R.string.facebook))) {
				holder.commentPlatform.setBackgroundResource(R.drawable.face_book);
			}else if(platformName.equals(mContext.getResources().getString(R.string.yoho))) {
				holder.commentPlatform.setBackgroundResource(R.drawable.yoho);
			}else if(platformName.equals(mContext.getResources().getString(R.string.wechat1))) {
				holder.commentPlatform.setBackgroundResource(R.drawable.wechat);
			}
			
			holder.commentContent.setText(mCommentInfoList.get(position).getContent());
		}else{
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.comment_showtotal, null);
			TextView tvShowTotal = (TextView) view.findViewById(R.id.tv_showtotal);
			// totalNum is passed as text into the comment_readtotal format string.
			tvShowTotal.setText(mContext.getString(R.string.comment_readtotal, totalNum+""));
			
			
			// The click cast requires mContext to be a ContentDetailActivity; any other Context
			// throws ClassCastException on tap.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((ContentDetailActivity) mContext).comment();
				}
			});
		}
		return view;
	}

	public final class ViewHolder {
		public SimpleDraweeView commentHead;
		public TextView commentUser;
		public ImageView commentPlatform;
		public TextView commentContent;
		public TextView vPublishTime;
		public View commentLine;
	}
}
