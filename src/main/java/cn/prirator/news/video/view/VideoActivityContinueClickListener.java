/*
 * Click handler for a continue action in a VideoActivity. When any network is available, it hides
 * the not-Wi-Fi panel, shows the video and resumes it from the saved position; with no network it
 * does nothing.
 */
package cn.prirator.news.video.view;

import android.view.View;

import cn.prirator.news.utils.NetworkUtils;

class VideoActivityContinueClickListener implements View.OnClickListener {
	final VideoActivity videoActivity;

	VideoActivityContinueClickListener(VideoActivity videoactivity) {
		videoActivity = videoactivity;
	}

	@Override
	public void onClick(View view) {
		if (NetworkUtils.isNetworkAvalible(videoActivity)) {
			if (!NetworkUtils.isWifiConnected(videoActivity)) {
				// Records that playback continued on a non-Wi-Fi connection.
				videoActivity.mNotWifiPlay = true;
			}
			videoActivity.vLinearNotWifi.setVisibility(View.GONE);
			videoActivity.mVideo.setVisibility(View.VISIBLE);
			videoActivity.mVideo.seekTo(videoActivity.mVideoCurDuration);
			videoActivity.mVideo.resume();
		}
	}
}
