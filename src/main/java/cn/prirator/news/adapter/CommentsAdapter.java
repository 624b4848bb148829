/*
 * Shows every CommentInfo in the given list as a row with avatar, nick name, publish time,
 * platform icon and text. Rows are reused through a ViewHolder kept in each row's tag. getView
 * looks up the item by position for each field. It maps the platform string to an icon by
 * comparing it with localized resource strings.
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
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.MetricsUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class CommentsAdapter extends BaseAdapter {

	ViewHolder holder;
	private Context context;
	private ArrayList<CommentInfo> commentList;

	public CommentsAdapter(Context context,
			ArrayList<CommentInfo> commentList) {
		this.context = context;
		this.commentList = commentList;
		MetricsUtil.getCurrentWindowMetrics(context);
	}

	@Override
	public int getCount() {
		// A null list yields no rows.
		return commentList != null ? commentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// IDs follow the position, not the comment itself, so they change if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Lookups run only once per row object; later binds read the holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.comments_list_item, null);
			holder.commentHead = (SimpleDraweeView) convertView
					.findViewById(R.id.comment_head);
			holder.commentUser = (TextView) convertView
					.findViewById(R.id.comment_user);
			holder.commentPlatform = (ImageView) convertView
					.findViewById(R.id.comment_platform);
			holder.commentContent = (TextView) convertView
					.findViewById(R.id.comment_content);
			holder.commentLine = convertView.findViewById(R.id.comment_line);
			holder.vPublishTime = (TextView) convertView.findViewById(R.id.tv_publishtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.commentHead.setImageURI(commentList.get(position).getNickAvtar());
		holder.commentUser.setText(commentList.get(position).getNickName());
		// Appending "000" to the time's text multiplies it by 1000 before formatting, so
		// 1500000000 is passed as "1500000000000".
		holder.vPublishTime.setText(CommonUtils.getPostFormatTime(commentList.get(position).getPublishTime()+"000"));
		
		// Must be non-null, since equals is called on it.
		String platformName = commentList.get(position).getPlatform();
		
		// Matching is exact and uses the current locale's strings. If none of the six names
		// matches, the icon keeps whatever background the row already had, which for a recycled
		// row is the previous item's.
		if(platformName.equals(context.getResources().getString(R.string.weibo))) {
			holder.commentPlatform.setBackgroundResource(R.drawable.sina);
		}else if(platformName.equals(context.getResources().getString(R.string.qq1))) {
			holder.commentPlatform.setBackgroundResource(R.drawable.qq);
		}else if(platformName.equals(context.getResources().getString(R.string.insta))) {
			holder.commentPlatform.setBackgroundResource(R.drawable.ins);
		}else if(platformName.equals(context.getResources().getString(R.string.facebook))) {
			holder.commentPlatform.setBackgroundResource(R.drawable.face_book);
		}else if(platformName.equals(context.getResources().getString(R.string.yoho))) {
			holder.commentPlatform.setBackgroundResource(R.drawable.yoho);
		}else if(platformName.equals(context.getResources().getString(R.string.wechat1))) {
			holder.commentPlatform.setBackgroundResource(R.drawable.wechat);
		}
		
		// The content is set last and follows the same position lookup as the other fields.
		holder.commentContent.setText(commentList.get(position).getContent());
		return convertView;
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
