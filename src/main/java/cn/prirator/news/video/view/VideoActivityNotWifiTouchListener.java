/*
 * Touch listener that returns true for every event, consuming each touch on its view without
 * acting on it.
 */
package cn.prirator.news.video.view;

import android.view.MotionEvent;
import android.view.View;

class VideoActivityNotWifiTouchListener implements View.OnTouchListener {
	final VideoActivity videoActivity;

	VideoActivityNotWifiTouchListener(VideoActivity videoactivity) {
		videoActivity = videoactivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		return true;
	}
}
