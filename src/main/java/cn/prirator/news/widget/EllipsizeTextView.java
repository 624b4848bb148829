/*
 * TextView whose constructors force end truncation with an ellipsis after the superclass has
 * applied any XML attributes.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字超出 maxLines (或一行) 时在末尾截断并显示省略号的 TextView
 */
public class EllipsizeTextView extends TextView {

	public EllipsizeTextView(Context context) {
		super(context);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public EllipsizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public EllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setEllipsize(TextUtils.TruncateAt.END);
	}
}
