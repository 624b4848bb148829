/*
 * Full-screen player for the video URL passed in the "url" extra; playback starts once the
 * VideoView is prepared and the activity finishes when it completes. A right-side vertical bar,
 * the hardware volume keys and vertical swipes on the right half all set the music-stream volume
 * and keep the bar and volume hint in step. Vertical swipes on the left half change brightness.
 * Horizontal swipes preview a seek target that is applied only when the finger lifts. On a mobile
 * connection a prompt covers the hidden video until the user chooses to continue.
 */
package cn.prirator.news.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import cn.prirator.magazine.R;
import cn.prirator.news.utils.NetworkUtils;

/**
 * 全屏播放一段视频 (extra "url")。
 * 右侧竖条调音量; 在画面上左右滑动快进快退, 左半边上下滑动调亮度, 右半边上下滑动调音量。
 * 不是 WiFi 时先提示, 用户点 "继续播放" 后才播放。
 */
public class VideoActivity extends Activity {

	public static final String EXTRA_URL = "url";

	/**
	 * Dragging across the full width of the touch area moves playback by 90 seconds.
	 */
	private static final int SEEK_FULL_WIDTH_MS = 90 * 1000;

	AudioManager mAudioManager;
	VideoView mVideo;
	View vLinearNotWifi;
	/** 正在拖动音量条：音量提示一直显示 */
	boolean isKeep;
	/** 用户已同意用移动网络播放 */
	boolean mNotWifiPlay;
	/** 暂停时播放到的位置 (毫秒) */
	int mVideoCurDuration;

	private VerticalSeekBar vVolumeSeekBar;
	private VolumnController mVolumnController;
	private LightnessController mLightnessController;
	private qucikNextOrBackController mQuickController;
	private GestureDetector mGestureDetector;
	/** 一次滑动手势里拖到的目标位置, -1 表示还没有 */
	private int mSeekTarget = -1;

	/** 音量、亮度竖条的滑块：白色圆点 */
	public static Bitmap getThumb(Context context) {
		int size = DensityUtil.dip2px(context, 16);
		// Draws a filled anti-aliased white circle touching all four edges of a square bitmap.
		Bitmap thumb = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		new Canvas(thumb).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return thumb;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video_player);

		String url = getIntent().getStringExtra(EXTRA_URL);
		// Without a URL the activity closes before any view is bound, which is why the lifecycle
		// methods below check mVideo for null.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mVolumnController = new VolumnController(this);
		mLightnessController = new LightnessController(this);
		mQuickController = new qucikNextOrBackController(this);

		mVideo = (VideoView) findViewById(R.id.video_player_view);
		mVideo.setVideoURI(Uri.parse(url));
		mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mVideo.start();
			}
		});
		mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});

		vVolumeSeekBar = (VerticalSeekBar) findViewById(R.id.video_player_volume);
		// The bar works in percent of the stream's maximum volume.
		vVolumeSeekBar.setMax(100);
		vVolumeSeekBar.setProgress(currentVolumePercent());
		vVolumeSeekBar.setOnSeekBarChangeListener(new VideoActivityVolumeSeekListener(this) {
			@Override
			public void onStartTrackingTouch(VerticalSeekBar seekBar) {
				// While dragging, isKeep marks the bar as the source of the volume; on release the
				// hint is cancelled.
				isKeep = true;
			}

			@Override
			public void onStopTrackingTouch(VerticalSeekBar seekBar) {
				isKeep = false;
				mVolumnController.cancel();
			}
		});

		vLinearNotWifi = findViewById(R.id.video_player_not_wifi);
		vLinearNotWifi.setOnTouchListener(new VideoActivityNotWifiTouchListener(this));
		findViewById(R.id.video_player_continue).setOnClickListener(new VideoActivityContinueClickListener(this));

		mGestureDetector = new GestureDetector(this, new VideoGestureListener());
		findViewById(R.id.video_player_touch).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The pending seek is applied once on ACTION_UP and cleared, so each swipe issues
				// one seekTo.
				boolean handled = mGestureDetector.onTouchEvent(event);
				if (event.getActionMasked() == MotionEvent.ACTION_UP && mSeekTarget >= 0) {
					mVideo.seekTo(mSeekTarget);
					mSeekTarget = -1;
				}
				// Consuming ACTION_DOWN is needed to receive the move and up events of the same
				// gesture.
				return handled || event.getActionMasked() == MotionEvent.ACTION_DOWN;
			}
		});

		// The prompt hides the video; onResume then skips starting playback while it is visible.
		if (NetworkUtils.isNetworkAvalible(this) && !NetworkUtils.isWifiConnected(this) && !mNotWifiPlay) {
			vLinearNotWifi.setVisibility(View.VISIBLE);
			mVideo.setVisibility(View.INVISIBLE);
		} else {
			vLinearNotWifi.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mVideo != null) {
			// The position is saved before pausing so onResume can seek back to it.
			mVideoCurDuration = mVideo.getCurrentPosition();
			mVideo.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mVideo != null && vLinearNotWifi.getVisibility() != View.VISIBLE) {
			mVideo.seekTo(mVideoCurDuration);
			mVideo.start();
		}
	}

	@Override
	protected void onDestroy() {
		if (mVideo != null) {
			mVideo.stopPlayback();
		}
		if (mVolumnController != null) {
			mVolumnController.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Flags 0 change the volume without the system volume panel; returning true keeps the
			// system from also handling the key.
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
			int percent = currentVolumePercent();
			vVolumeSeekBar.setProgress(percent);
			showVolume(percent, false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示音量提示
	 *
	 * @param progress 音量百分比
	 * @param keep     正在拖动音量条
	 */
	void showVolume(int progress, boolean keep) {
		// With keep true the bar is being dragged and already shows the value, so it is not set
		// back.
		mVolumnController.show(progress);
		if (!keep) {
			vVolumeSeekBar.setProgress(progress);
		}
	}

	private int currentVolumePercent() {
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Integer percent: maximum 15 and current 7 give 700 / 15 = 46; a maximum of zero gives 0.
		return max <= 0 ? 0 : mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
	}

	private static String formatTime(int ms) {
		// Example: 125000 ms gives "02:05". Minutes are not wrapped into hours, so 3725 s gives
		// "62:05"; negative input shows "00:00".
		int seconds = Math.max(0, ms / 1000);
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/** 画面上的滑动：横向快进快退, 左半边竖向调亮度, 右半边竖向调音量 (都按手指从按下处移动的距离算) */
	private class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Start values captured on each press; onScroll works from the total offset since the
		 * press, not from per-event distances.
		 */
		private int mStartPosition;
		private int mStartLightness;
		private int mStartVolume;

		@Override
		public boolean onDown(MotionEvent e) {
			mStartPosition = mVideo.getCurrentPosition();
			mStartLightness = LightnessController.getLightness(VideoActivity.this);
			if (mStartLightness < 0) {
				// A negative reading from getLightness falls back to the middle value 128.
				mStartLightness = 128;
			}
			mStartVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (e1 == null || e2 == null) {
				return false;
			}
			View touch = findViewById(R.id.video_player_touch);
			// At least 1 so the ratios below never divide by zero.
			int width = Math.max(1, touch.getWidth());
			int height = Math.max(1, touch.getHeight());
			float dx = e2.getX() - e1.getX();
			float dy = e2.getY() - e1.getY();
			// The dominant axis decides the mode on every scroll event, so a swipe can switch
			// between seeking and adjusting as it bends.
			if (Math.abs(dx) > Math.abs(dy)) {
				int duration = mVideo.getDuration();
				// Duration is not known yet, so nothing is seeked.
				if (duration <= 0) {
					return false;
				}
				// Example: width 1080 and dx 540 give +45000 ms from the start position, clamped
				// to 0..duration; the seek itself waits for ACTION_UP.
				mSeekTarget = Math.max(0, Math.min(duration, mStartPosition + (int) (dx / width * SEEK_FULL_WIDTH_MS)));
				mQuickController.show(dx > 0, formatTime(mSeekTarget), formatTime(duration));
			} else if (e1.getX() < width / 2f) {
				// Moving up makes dy negative and raises brightness: height 1000 and dy -500 add
				// 127, clamped to 0..255.
				int lightness = Math.max(0, Math.min(255, mStartLightness - (int) (dy / height * 255)));
				LightnessController.setLightness(VideoActivity.this, lightness);
				mLightnessController.show(lightness);
			} else {
				int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Example: maximum 15, height 1000, dy -200 gives round(-3), so the volume rises
				// by 3 steps from the start value.
				int volume = Math.max(0, Math.min(max, mStartVolume - Math.round(dy / height * max)));
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				int percent = max <= 0 ? 0 : volume * 100 / max;
				vVolumeSeekBar.setProgress(percent);
				showVolume(percent, false);
			}
			return true;
		}
	}
}
