/*
 * Wraps a VideoView in a layout with a play button, fullscreen toggle, seek bar and time labels,
 * and plays a replay from a URL. playVideo() sets the URI and hooks the prepare, completion and
 * error callbacks, which report to the state listener. On prepare it records the duration and may
 * resize the video to the screen. A handler started at construction polls the position once a
 * second to drive the seek bar and elapsed label until destroy() clears it. Taps on a click area
 * fade the controller in and out, and a second handler fades it out five seconds after it appears.
 */
package cn.prirator.news.video.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import cn.prirator.magazine.R;
import cn.prirator.news.utils.ScreenUtils;

public class LiveReplayVideoView extends RelativeLayout implements
		OnClickListener {

	private VideoView mVideoView;
	private View vReplay_layout;
	private String mVideoUrl;
	/**
	 * Total length in milliseconds, set in the prepared callback; until then it is 0, so seek bar
	 * drags map to 0 ms and the elapsed label shows 00:00.
	 */
	private int mVideoDuration;
	/**
	 * Forced size from setDimensions(); while either this or mForceHeight is 0, onMeasure uses the
	 * normal measure.
	 */
	private int mForceWidth;
	private int mForceHeight;
	private Canvas mSurfaceCanvas;
	private Context context;
	private IOnReplayVideoViewStateChangedListener mOnStateChangeListener;
	private MediaPlayer mediaPlayer;

	/**
	 * Poll interval in milliseconds for the progress loop run by mHandler.
	 */
	static final int UPDATE_PROGRESS_DURATION = 1000;
	static final int MSG_UPDATE_PROGRESS = 1;

	private ObjectAnimator anim;
	/**
	 * hasInitLayout false lets the prepared callback resize the video once; isShowController gates
	 * the tap fade; isCyclePlay becomes the player's looping flag; isFullScreen picks the
	 * fullscreen icon.
	 */
	private boolean hasInitLayout, isFillScreen, isFullScreen, isShowController,
			isCyclePlay;

	public LiveReplayVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public LiveReplayVideoView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	public LiveReplayVideoView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public void hideVideView() {
		mVideoView.setVisibility(View.GONE);
	}

	/**
	 * Every constructor ends here, so each instance leaves a progress message queued that only
	 * destroy() removes.
	 */
	private void initView() {
		setBackgroundColor(Color.BLACK);
		View v = LayoutInflater.from(context).inflate(
				R.layout.live_replay_videolayout, this);

		vReplay_layout = v.findViewById(R.id.replay_layout);

		mVideoView = (VideoView) v.findViewById(R.id.videoview);
		vPlayController = (RelativeLayout) v.findViewById(R.id.play_controller);
		vPlayBtn = (ImageView) v.findViewById(R.id.play_btn);
		vPlayFullScreen = (ImageView) v.findViewById(R.id.play_fullscreen);
		vPlaySeekBar = (SeekBar) v.findViewById(R.id.play_seekbar);
		tvPlayTime = (TextView) v.findViewById(R.id.play_time);
		tvTotalPlatTime = (TextView) findViewById(R.id.total_play_time);
		vClickView = findViewById(R.id.clickview);
		
		// The same surface type and overlay z-order are set again in playVideo() before each new
		// URI.
		mVideoView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mVideoView.setActivated(true);
		mVideoView.setZOrderMediaOverlay(true);

		mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS,
				UPDATE_PROGRESS_DURATION);

		vPlayBtn.setOnClickListener(this);
		vPlayFullScreen.setOnClickListener(this);
		vClickView.setOnClickListener(this);
		vPlaySeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);

		// One 500 ms animator on the controller alpha serves both fade in and fade out by
		// resetting its values before each start.
		anim = ObjectAnimator.ofFloat(vPlayController, "alpha", 1, 0)
				.setDuration(500);
	}

	public void setVideoUrl(String videoUrl) {
		this.mVideoUrl = videoUrl;
	}

	/**
	 * Fill screen clears hasInitLayout so the next prepare resizes the video to the screen;
	 * turning it off marks the layout as done, so the size from the layout file stays.
	 */
	public void setFillScreen(boolean isFillScreen) {
		this.isFillScreen = isFillScreen;
		hasInitLayout = !isFillScreen;
	}

	public void setOnStateChangeListener(
			IOnReplayVideoViewStateChangedListener listener) {
		this.mOnStateChangeListener = listener;
	}

	public void setOnFullScreenListener(
			IOnReplayVideoViewFullScreenListener listener) {
		this.mOnFullScreenListener = listener;
	}

	public void showVideoController(boolean show) {
		this.isShowController = show;
	}

	public void setCyclePlay(boolean isCyclePlay) {
		this.isCyclePlay = isCyclePlay;
	}

	public void pause() {
		if (mVideoView != null) {
			mVideoView.pause();
		}
	}

	public void resume() {
		if (mVideoView != null) {
			mVideoView.resume();
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		mVideoView.setVisibility(visibility);
	}

	public void seekTo(int msec) {
		mVideoView.seekTo(msec);

	}

	/**
	 * 暂停时盖在画面上的图 (模糊的背景), 再次 start() 时去掉
	 */
	public void setVideoShader(Drawable drawable) {
		mVideoView.setBackgroundDrawable(drawable);
	}

	/**
	 * Clears the drawable set by setVideoShader first, so the paused cover does not hide the
	 * resumed picture.
	 */
	public void start() {
		mVideoView.setBackgroundDrawable(null);
		mVideoView.start();

	}

	/**
	 * Removes every queued message of the progress loop, which otherwise keeps rescheduling
	 * itself.
	 */
	public void destroy() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_PROGRESS:
				// Rescheduling comes first, so the loop keeps running even while the position is 0
				// and nothing below runs.
				mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS,
						UPDATE_PROGRESS_DURATION);

				if (mVideoView.getCurrentPosition() > 0) {
					// Percent from 0 to 100: position 30000 of duration 120000 gives 25.0, so the
					// seek bar gets 25 and the label gets 120000 * 25 / 100 = 30000 ms, shown as
					// 00:30.
					float progress = (mVideoView.getCurrentPosition() * 100.0f)
							/ mVideoView.getDuration();
					// Views and listener update only when the percent changes, so a paused video
					// causes no repeated callbacks.
					if (progress != seekProgress) {
						seekProgress = progress;
						tvPlayTime.setText(formatTime((int) (mVideoDuration
								* progress / 100)));
						vPlaySeekBar.setProgress((int) progress);
						vPlaySeekBar.setSecondaryProgress(mVideoView
								.getBufferPercentage());
						if (mOnStateChangeListener != null) {
							mOnStateChangeListener.onPlayProgressChanged(
									progress,
									mVideoView.getBufferPercentage(), false);
						}
					}
				}
			default:
				break;
			}
		};

	};

	private Handler mContorllerAlphaHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Fades out only a fully shown controller; if a tap already hid it, this delayed
			// message does nothing.
			if (vPlayController.getAlpha() == 1) {
				anim.setFloatValues(1, 0);
				anim.start();
			}
		};
	};

	private int mCurrenDuration;
	private IOnReplayVideoViewFullScreenListener mOnFullScreenListener;
	private TextView tvTotalPlatTime;
	private RelativeLayout vPlayController;
	private ImageView vPlayFullScreen;
	private TextView tvPlayTime;
	private float seekProgress;
	private SeekBar vPlaySeekBar;
	private ImageView vPlayBtn;
	private View vClickView;

	/**
	 * Does nothing while already playing; an empty or null URL shows a dialog instead of loading
	 * anything.
	 */
	public void playVideo() {
        if (!mVideoView.isPlaying()) {
            if (TextUtils.isEmpty(mVideoUrl)) {
                new AlertDialog.Builder(context).setTitle(R.string.live_replay_videoBroken).setPositiveButton(getResources().getText(R.string.ok), null).create().show();
            } else {
                if (mOnStateChangeListener != null) {
                    mOnStateChangeListener.onStartPlay();
                }

                mVideoView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                mVideoView.setActivated(true);
                mVideoView.setZOrderMediaOverlay(true);

                mVideoView.setVideoURI(Uri.parse(mVideoUrl));
                mVideoView.requestFocus();
                mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mVideoDuration = mVideoView.getDuration();
                        tvTotalPlatTime.setText(formatTime(mVideoDuration));
                        if (mOnStateChangeListener != null) {
                            mOnStateChangeListener.onPlayPrepared(mVideoDuration);
                        }
                        mediaPlayer = mp;
                        mp.start();
                        // Looping follows setCyclePlay() as it stood when this prepare ran.
                        mp.setLooping(isCyclePlay);

                        LayoutParams mVideoParams = (LayoutParams) mVideoView.getLayoutParams();
                        int mScreenWidth = ScreenUtils.getScreenWidth(context);
                        int mScreenHeight = ScreenUtils
                                .getScreenHeight(context);
                        // Resizes once per hasInitLayout reset; the width and height are derived
                        // from screen and video sizes in pixels.
                        if (!hasInitLayout) {
                            // Tall video: on a 1080x1920 screen, video 720x2000 gives width 1080
                            // and height 2000 * 1080 / 720 = 3000.
                            if (mp.getVideoWidth() < mScreenWidth && mp.getVideoHeight() >= mScreenHeight) {
                                mVideoParams.width = mScreenWidth;
                                mVideoParams.height = (mp.getVideoHeight() * mScreenWidth) / mp.getVideoWidth();
                            } else if (mp.getVideoWidth() >= mScreenWidth && mp.getVideoHeight() < mScreenHeight) {
                                mVideoParams.width = (mp.getVideoWidth() * mScreenHeight) / mp.getVideoHeight();
                                mVideoParams.height = mScreenHeight;
                            } else if ((mScreenWidth / mp.getVideoWidth()) >= (mScreenHeight / mp.getVideoHeight())) {
                                mVideoParams.width = mScreenWidth;
                                mVideoParams.height = (mp.getVideoHeight() * mScreenWidth) / mp.getVideoWidth();
                            } else {
                                mVideoParams.width = (mp.getVideoWidth() * mScreenHeight) / mp.getVideoHeight();
                                mVideoParams.height = mScreenHeight;
                            }
                            mVideoView.setLayoutParams(mVideoParams);
                            hasInitLayout = true;
                        }
                    }
                });

                mVideoView
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (mOnStateChangeListener != null) {
                                    mOnStateChangeListener.onPlayOver();
                                }
                            }
                        });

                mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (mOnStateChangeListener != null) {
                            mOnStateChangeListener.onPlayError();
                        }
                        // Returning true marks the error as handled, so MediaPlayer does not go on
                        // to call the completion listener.
                        return true;
                    }
                });

                // VideoView holds this start request until the player is prepared; onPrepared also
                // starts the player.
                mVideoView.start();
            }
        }
    }

	/**
	 * Milliseconds to minutes and seconds: 125000 gives 125 s and "02:05"; negatives clamp to
	 * "00:00"; 6000 s prints as "100:00".
	 */
	private String formatTime(long timeStamp) {
		long seconds = Math.max(0, timeStamp / 1000);
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_btn:
			// Pausing saves the position, and the next tap seeks back to it before start(), which
			// also clears the shader.
			if (mVideoView.isPlaying()) {
				pause();
				vPlayBtn.setImageResource(R.drawable.videoview_play);
				mCurrenDuration = getCurrentDuration();
			} else {
				vPlayBtn.setImageResource(R.drawable.videoview_pause);
				seekTo(mCurrenDuration);
				start();
			}
			break;

		case R.id.play_fullscreen:
			// Playback pauses on every tap, but the icon and isFullScreen flip only when a
			// fullscreen listener is set.
			pause();
            if (mOnFullScreenListener != null) {
                if(isFullScreen){
                    vPlayFullScreen.setImageResource(R.drawable.videoview_full);
                }else{
                    vPlayFullScreen.setImageResource(R.drawable.videoview_no_fullscreen);
                }
                isFullScreen = !isFullScreen;
                mOnFullScreenListener.onFullScreen();
            }
			break;

		case R.id.clickview:
			// A running fade is cancelled first so the alpha check reads the value it stopped at;
			// alpha 0 fades in and queues a fade out after 5000 ms, replacing any pending one, and
			// any other alpha fades out.
			if (isShowController) {
				if (anim != null && anim.isRunning()) {
					anim.cancel();
				}

				if (vPlayController.getAlpha() == 0) {
					anim.setFloatValues(0, 1);
					mContorllerAlphaHandler.removeMessages(1);
					mContorllerAlphaHandler.sendEmptyMessageDelayed(1, 5000);
				} else {
					anim.setFloatValues(1, 0);
				}

				anim.start();
			}
			break;
		}

	}

	/**
	 * Fixes the surface buffer at w by h pixels and forces this view to that size in onMeasure; a
	 * 0 for either restores normal measuring.
	 */
	public void setDimensions(int w, int h) {
		this.mForceHeight = h;
		this.mForceWidth = w;
		mVideoView.getHolder().setFixedSize(w, h);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mForceWidth == 0 || mForceHeight == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// With a forced size, the inner replay layout fills this view and this view is
			// measured at exactly the forced width and height, whatever the parent asks.
			RelativeLayout.LayoutParams mVideoParams = (RelativeLayout.LayoutParams) vReplay_layout
					.getLayoutParams();
			mVideoParams.width = LayoutParams.MATCH_PARENT;
			mVideoParams.height = LayoutParams.MATCH_PARENT;
			super.onMeasure(MeasureSpec.makeMeasureSpec(mForceWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(mForceHeight, MeasureSpec.EXACTLY));
		}
	}

	/**
	 * Playback position in milliseconds, taken straight from the VideoView.
	 */
	public int getCurrentDuration() {
		return mVideoView.getCurrentPosition();
	}

	public boolean isPlaying() {
		return mVideoView.isPlaying();
	}

	public interface IOnReplayVideoViewFullScreenListener {
		
		void onFullScreen();
		
	}

	/**
	 * onStartPlay fires before the URI is set, onPlayPrepared gets the duration in ms,
	 * onPlayProgressChanged fires each second the percent changes, with isVideoOver always false
	 * from this class, then onPlayOver on completion or onPlayError on error.
	 */
	public interface IOnReplayVideoViewStateChangedListener {

		void onStartPlay();
		
		void onPlayPrepared(int videoDuration);

		void onPlayProgressChanged(float progress, int bufferProgress,
				boolean isVideoOver);

		void onPlayOver();

		void onPlayError();
	}

	 /**
	  * Progress changes only update the target time; the seek happens on release, so duration
	  * 120000 and progress 40 seek to 48000 ms.
	  */
	 private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new OnSeekBarChangeListener() {

	        private int time;

	        @Override
	        public void onStopTrackingTouch(SeekBar seekBar) {
	            seekTo(time);
	        }

	        @Override
	        public void onStartTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            time = (mVideoDuration * progress) / 100;
	        }
	    };
}
