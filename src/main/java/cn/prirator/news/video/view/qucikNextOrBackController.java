/*
 * Shows a centered toast with a forward or backward icon and the current and total playback times.
 * It inflates its layout on the first call and reuses the same Toast and views afterwards.
 */
package cn.prirator.news.video.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.prirator.magazine.R;

public class qucikNextOrBackController {
	
	private Context context;
	private ImageView ivPhoto;
	private TextView play_time;
	private TextView play_line;
	private TextView total_time;
	private Toast t;
	
	public qucikNextOrBackController(Context context) {
		// Runs before any show call reads the LandSpaceMetricsUtil sizes.
		LandSpaceMetricsUtil.getCurrentWindowMetrics(context);
		this.context = context;
	}
	

	/**
	 * Each call only swaps the icon and the two time strings. The text sizes, image size, gravity
	 * and duration are applied once, while t is still null.
	 */
	public void show(boolean isNext, String currentPosition, String totalLength) {
		if (t == null) {
			t = new Toast(context);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.quick_control, null);
			ivPhoto = (ImageView) layout.findViewById(R.id.ivPhoto);
			play_time = (TextView) layout.findViewById(R.id.play_time);
			play_line = (TextView) layout.findViewById(R.id.play_line);
			total_time = (TextView) layout.findViewById(R.id.total_time);
			
			// All three labels get the same text size, derived from the video_sound_length_size
			// dimension. play_line is only sized here and is never given text.
			play_time.setTextSize(LandSpaceMetricsUtil.getCurrentTextSize(context.getResources().getDimensionPixelSize(R.dimen.video_sound_length_size)));
			total_time.setTextSize(LandSpaceMetricsUtil.getCurrentTextSize(context.getResources().getDimensionPixelSize(R.dimen.video_sound_length_size)));
			play_line.setTextSize(LandSpaceMetricsUtil.getCurrentTextSize(context.getResources().getDimensionPixelSize(R.dimen.video_sound_length_size)));
			
			ViewGroup.LayoutParams ivPhoto_layoutParams = ivPhoto.getLayoutParams();
			ivPhoto_layoutParams.width = (int) (LandSpaceMetricsUtil.getCurrentWidthSize(context.getResources().getDimensionPixelSize(R.dimen.video_img_quick_width)) * LandSpaceMetricsUtil.CURRENT_DENSITY / 160.0);
			ivPhoto_layoutParams.height = (int) (LandSpaceMetricsUtil.getCurrentHeightSize(context.getResources().getDimensionPixelSize(R.dimen.video_img_quick_height)) * LandSpaceMetricsUtil.CURRENT_DENSITY / 160.0);
			ivPhoto.setLayoutParams(ivPhoto_layoutParams);
			
			t.setView(layout);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.setDuration(Toast.LENGTH_SHORT);
		}

		// true selects the next icon and false selects the back icon.
		if (isNext) {
			ivPhoto.setImageResource(R.drawable.img_next);
		} else {
			ivPhoto.setImageResource(R.drawable.img_back);
		}
		// The strings are shown exactly as passed, so any formatting such as "01:05" is the
		// caller's job.
		play_time.setText(currentPosition);
		total_time.setText(totalLength);
		
		t.show();
	}
	
}
