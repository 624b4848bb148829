/*
 * Maps a vertical seek bar's position onto the AudioManager's music stream volume and asks the
 * VideoActivity to show the level.
 */
package cn.prirator.news.video.view;

import android.media.AudioManager;

class VideoActivityVolumeSeekListener implements
		VerticalSeekBar.OnSeekBarChangeListener {

	final VideoActivity videoActivity;

	VideoActivityVolumeSeekListener(VideoActivity videoactivity) {
		videoActivity = videoactivity;
	}

	@Override
	public void onStopTrackingTouch(VerticalSeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(VerticalSeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(VerticalSeekBar seekBar, int progress,
			boolean fromUser) {
		int maxVolume = videoActivity.mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Integer scaling to the stream's range: with a stream maximum of 15 and a bar maximum of
		// 100, progress 50 gives 7.
		int volume = maxVolume * progress / seekBar.getMax();
		// Flag 0 changes the volume without showing the system volume UI.
		videoActivity.mAudioManager.setStreamVolume(
				AudioManager.STREAM_MUSIC, volume, 0);
		if (videoActivity.isKeep) {
			videoActivity.showVolume(progress, videoActivity.isKeep);

		} else {
			videoActivity.showVolume(progress, false);
		}
	}

}
