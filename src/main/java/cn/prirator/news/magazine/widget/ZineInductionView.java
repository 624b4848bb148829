/*
 * A transparent ImageView that draws nothing of its own and only carries the given touch and
 * long-click listeners, acting as an invisible touch area over its region.
 */
package cn.prirator.news.magazine.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import cn.prirator.news.model.RegionShowInfo;

public class ZineInductionView extends ImageView{

	public ZineInductionView(Context context,RegionShowInfo regionInfo,
			View.OnClickListener clickListener,
			View.OnLongClickListener longClickListener,
			View.OnTouchListener touchListener) {
		super(context);
		
		setBackgroundColor(Color.TRANSPARENT);
		
		this.setOnTouchListener(touchListener);
		this.setOnLongClickListener(longClickListener);
	}
}
