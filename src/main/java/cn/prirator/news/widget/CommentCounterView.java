/*
 * Comment button view on a white background. It inflates a layout with a comment icon and a count
 * label, and hides the label when the count is zero.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;

public class CommentCounterView extends RelativeLayout {

	private TextView vCommentCounterTxt;
	private IOnCommentListener mOnCommentListener;
	private ImageView vCommentImg;

	public CommentCounterView(Context context) {
		super(context);
		init(context);
	}

	public CommentCounterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CommentCounterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setBackgroundColor(Color.WHITE);
		LayoutInflater.from(context).inflate(R.layout.view_comment_counter,
				this, true);
		vCommentCounterTxt = (TextView) findViewById(R.id.comment_counter_txt);
		vCommentImg = (ImageView) findViewById(R.id.comment_img);
	}

	public void setOnCommentListener(IOnCommentListener listener) {
		this.mOnCommentListener = listener;
	}

	public void setCommentCount(int count) {
		if (count == 0) {
			// INVISIBLE rather than GONE keeps the label's space, so the icon does not shift when
			// the count drops to zero.
			vCommentCounterTxt.setVisibility(INVISIBLE);
		} else {
			vCommentCounterTxt.setVisibility(VISIBLE);
			// Any nonzero int, negatives included, is shown in decimal, so 12 becomes "12".
			vCommentCounterTxt.setText(count + "");
		}
	}

	public void setCommentCount(String count) {
		// Only the exact string "0" hides the label. Values such as "00", an empty string or null
		// are passed to setText, and the label stays visible.
		if ("0".equals(count)) {
			vCommentCounterTxt.setVisibility(INVISIBLE);
		} else {
			vCommentCounterTxt.setVisibility(VISIBLE);
			vCommentCounterTxt.setText(count);
		}
	}

	public interface IOnCommentListener {
		public void onComment();
	}

}
