/*
 * Shows a volume toast with a speaker icon, a percentage label and a vertical seek bar, building
 * its view once and reusing it for every later call. Both show overloads share the same Toast and
 * view fields, so whichever runs first fixes the toast length. The two-argument show also starts a
 * Timer that, after three seconds, keeps re-showing the toast until cancel() clears isRunning. The
 * one-argument show only updates the view and shows it.
 */
package cn.prirator.news.video.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.prirator.magazine.R;

import java.util.Timer;
import java.util.TimerTask;

public class VolumnController {
	private Context context;
	/**
	 * Created by the first show call and never replaced, so the cached icon, label and seek bar
	 * always belong to its view.
	 */
	private Toast t;
	private ImageView ivSoundBar;
	private TextView tvSoundlengh;
	private VerticalSeekBar vsSoundSeekBar;
	private Timer timer;
	/**
	 * Shared between the Timer thread's repeat loop and the callers on the other side: show sets
	 * it true and cancel sets it false to end the loop.
	 */
	private boolean isRunning=true;
	
	public VolumnController(Context context) {
		// Runs before any show call reads the LandSpaceMetricsUtil sizes used to lay out the
		// views.
		LandSpaceMetricsUtil.getCurrentWindowMetrics(context);
		this.context = context;

	}
	
	/**
	 * Does nothing unless a toast has been built. isRunning is cleared before timer.cancel because
	 * cancelling a Timer does not stop a task that is already running, and the loop exits only on
	 * the flag.
	 */
	public void cancel(){
		if(t != null){
			t.cancel();
			if(timer != null){
				isRunning = false;
				timer.cancel();
			}
		}
	}
	

	public void show(float progress, int duration) {
		if (t == null) {
			t = new Toast(context);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.sound_seekbar, null);
			vsSoundSeekBar = (VerticalSeekBar) layout
					.findViewById(R.id.vs_seekbar);
			ivSoundBar = (ImageView) layout.findViewById(R.id.ivSoundBar);
			tvSoundlengh = (TextView) layout.findViewById(R.id.tvSoundlengh);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(VideoActivity.getThumb(context));
			vsSoundSeekBar.setThumb(bitmapDrawable);

			ViewGroup.LayoutParams iv_sound_layoutParams = ivSoundBar.getLayoutParams();
			// Scales the util's result by CURRENT_DENSITY / 160. For example, a size of 40 with
			// CURRENT_DENSITY 320 gives (int)(40 * 320 / 160.0) = 80, and the cast drops any
			// fraction.
			iv_sound_layoutParams.width = (int) (LandSpaceMetricsUtil.getCurrentWidthSize(context.getResources().getDimensionPixelSize(R.dimen.video_img_sound_width)) * LandSpaceMetricsUtil.CURRENT_DENSITY / 160.0);
			iv_sound_layoutParams.height = (int) (LandSpaceMetricsUtil.getCurrentHeightSize(context.getResources().getDimensionPixelSize(R.dimen.video_img_sound_height)) * LandSpaceMetricsUtil.CURRENT_DENSITY / 160.0);
			ivSoundBar.setLayoutParams(iv_sound_layoutParams);
			
			ViewGroup.LayoutParams vsSoundSeekBar_layoutParams = vsSoundSeekBar.getLayoutParams();
			// The width starts from the fixed value 32 passed to getCurrentHeightSize, not from a
			// dimension resource.
			vsSoundSeekBar_layoutParams.width = (int) (LandSpaceMetricsUtil.getCurrentHeightSize(32) * LandSpaceMetricsUtil.CURRENT_DENSITY / 160.0);
			vsSoundSeekBar_layoutParams.height = (int) (LandSpaceMetricsUtil.getCurrentHeightSize(context.getResources().getDimensionPixelSize(R.dimen.video_seekbar_height)) * LandSpaceMetricsUtil.CURRENT_DENSITY / 160.0);
			vsSoundSeekBar.setLayoutParams(vsSoundSeekBar_layoutParams);
			
			tvSoundlengh.setTextSize(LandSpaceMetricsUtil.getCurrentTextSize(context.getResources().getDimensionPixelSize(R.dimen.video_sound_length_size)));

			t.setView(layout);
			t.setGravity(Gravity.LEFT, 0, 0);
			t.setDuration(Toast.LENGTH_LONG);
		}

		// Zero or a negative value shows the muted icon and removes the label from the layout.
		// Otherwise 42.7 shows "42%", because the cast truncates, and the bar is set to 42.
		if (progress <= 0) {
			ivSoundBar.setImageResource(R.drawable.video_sound_nohave);
			tvSoundlengh.setVisibility(View.GONE);
		} else {
			ivSoundBar.setImageResource(R.drawable.video_sound_have);
			tvSoundlengh.setVisibility(View.VISIBLE);
			tvSoundlengh.setText((int) progress + "%");
		}
		vsSoundSeekBar.setProgress((int) progress);

		t.show();
		isRunning = true;
		// Cancelling the previous Timer discards its pending task, so each call leaves at most one
		// scheduled repeat.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// keep re-showing the toast until cancel() is called
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				while(isRunning){
					t.show();
				}
			}
		}, 3000);
		
	}

	/**
	 * Builds the same view as the other overload when no toast exists yet, but with LENGTH_SHORT.
	 * It never touches the timer or isRunning, so the toast fades on its own unless a repeat loop
	 * is already running.
	 */
	public void show(float progress) {
		if (t == null) {
			t = new Toast(context);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.sound_seekbar, null);
			vsSoundSeekBar = (VerticalSeekBar) layout
					.findViewById(R.id.vs_seekbar);
			ivSoundBar = (ImageView) layout.findViewById(R.id.ivSoundBar);
			tvSoundlengh = (TextView) layout.findViewById(R.id.tvSoundlengh);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(VideoActivity.getThumb(context));
			vsSoundSeekBar.setThumb(bitmapDrawable);

			ViewGroup.LayoutParams iv_sound_layoutParams = ivSoundBar.getLayoutParams();
			iv_sound_layoutParams.width = (int) (LandSpaceMetricsUtil.getCurrentWidthSize(context.getResources().getDimensionPixelSize(R.dimen.video_img_sound_width)) * LandSpaceMetricsUtil.CURRENT_DENSITY / 160.0);
			iv_sound_layoutParams.height = (int) (LandSpaceMetricsUtil.getCurrentHeightSize(context.getResources().getDimensionPixelSize(R.dimen.video_img_sound_height)) * LandSpaceMetricsUtil.CURRENT_DENSITY / 160.0);
			ivSoundBar.setLayoutParams(iv_sound_layoutParams);
			
			ViewGroup.LayoutParams vsSoundSeekBar_layoutParams = vsSoundSeekBar.getLayoutParams();
			vsSoundSeekBar_layoutParams.width = (int) (LandSpaceMetricsUtil.getCurrentHeightSize(32) * LandSpaceMetricsUtil.CURRENT_DENSITY / 160.0);
			vsSoundSeekBar_layoutParams.height = (int) (LandSpaceMetricsUtil.getCurrentHeightSize(context.getResources().getDimensionPixelSize(R.dimen.video_seekbar_height)) * LandSpaceMetricsUtil.CURRENT_DENSITY / 160.0);
			vsSoundSeekBar.setLayoutParams(vsSoundSeekBar_layoutParams);
			
			tvSoundlengh.setTextSize(LandSpaceMetricsUtil.getCurrentTextSize(context.getResources().getDimensionPixelSize(R.dimen.video_sound_length_size)));

			t.setView(layout);
			t.setGravity(Gravity.LEFT, 0, 0);
			t.setDuration(Toast.LENGTH_SHORT);
		}

		if (progress <= 0) {
			ivSoundBar.setImageResource(R.drawable.video_sound_nohave);
			tvSoundlengh.setVisibility(View.GONE);
		} else {
			ivSoundBar.setImageResource(R.drawable.video_sound_have);
			tvSoundlengh.setVisibility(View.VISIBLE);
			tvSoundlengh.setText((int) progress + "%");
		}
		vsSoundSeekBar.setProgress((int) progress);

		t.show();
	}
}
