/*
 * Builds a text label from the content, the size, a color merged with an alpha by
 * PublicFunction.getColor, and the click and long-click listeners passed straight through.
 */
package cn.prirator.news.magazine.widget;

import android.content.Context;
import android.widget.TextView;

import cn.prirator.news.utils.PublicFunction;

public class ZineTextView extends TextView {

	public ZineTextView(Context context,String content,float testSize,int color,float alpha,OnClickListener clickListener,OnLongClickListener clickLongListener) {
		super(context);
		int color_hex = PublicFunction.getColor(alpha, color);
		this.setText(content);
		this.setTextSize(testSize);
		this.setTextColor(color_hex);
		this.setOnClickListener(clickListener);
		this.setOnLongClickListener(clickLongListener);
	}

}
