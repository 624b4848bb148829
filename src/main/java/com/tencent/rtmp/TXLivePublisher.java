/*
 * Drives live publishing by forwarding settings and start/stop calls to the static TXRtmpApi
 * layer, while running camera preview through a TXVideoRecorder and microphone capture through a
 * TXAudioRecorder. mConfig is the shared state: setConfig, startPreview and startPublish all read
 * it, and startPreview or startPublish create a default one if none was set. Bit 1 of
 * mCustomModeType hands audio to sendCustomPCMData instead of the recorder, and bit 2 makes
 * startPreview return without starting the camera. Native callbacks arrive through this class as
 * ITXLivePushListener and are re-posted to the main looper before reaching the caller's listener.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.rtmp.audio.TXAudioRecorder;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.rtmp.video.TXVideoRecorder;

public class TXLivePublisher implements ITXLivePushListener{

	public static final String TAG = "TXLivePublisher";
	
	private Context mApplicationContext;
	private Handler mNotifyHandler;
	private ITXLivePushListener mListener;
	private TXVideoRecorder mVideoRecorder;
	private TXAudioRecorder mAudioRecorder;
	private boolean mIsPublishing;
	private TXLivePushConfig mConfig;
	private ConfigCheck mConfigCheck;
	private TXCloudVideoView mTXCloudVideoView;
	private VcSystemInfo mVcSystemInfo = new VcSystemInfo();
	
	public TXLivePublisher(Context context)
	{
		// With a null context neither the application context nor the main-thread handler is set,
		// so later calls that use them need a real context.
		if (context != null) {
			mApplicationContext = context.getApplicationContext();
			mNotifyHandler = new Handler(mApplicationContext.getMainLooper());		
		}

		mListener = null;
		mIsPublishing = false;
		TXRtmpApi.setTempPath(Environment.getExternalStorageDirectory().getAbsolutePath()); 
	}

	/**
	 * 设置推流配置参数
	 *
	 */
	public void setConfig(TXLivePushConfig config)
	{
        // A non-null mConfigCheck and view mean a preview is running with settings from an earlier
        // setConfig; only a change to one of these four camera fields restarts it.
        if (mConfigCheck != null && mTXCloudVideoView != null) {
            if (mConfigCheck.homeOrientation != config.mHomeOrientation
                    || mConfigCheck.videoResolution != config.mVideoResolution
                    || mConfigCheck.touchFocus != config.mTouchFocus
                    || mConfigCheck.videoFPS != config.mVideoFPS) {
                // mConfig is replaced before the restart so startPreview reads the new values, and
                // the view is saved first because stopPreview sets mTXCloudVideoView to null.
                mConfig = config;
                TXCloudVideoView preview = mTXCloudVideoView;
                stopPreview();
                startPreview(preview);
            }
        }
        mConfig = config;
		TXRtmpApi.setPublishConfig(mConfig);

        if (mConfigCheck == null)
            mConfigCheck = new ConfigCheck();

        // Records what was just applied so the next setConfig can tell whether the camera needs a
        // restart.
        mConfigCheck.homeOrientation = mConfig.mHomeOrientation;
        mConfigCheck.touchFocus = mConfig.mTouchFocus;
        mConfigCheck.videoFPS = mConfig.mVideoFPS;
        mConfigCheck.videoResolution = mConfig.mVideoResolution;
	}

	/**
	 * 获取推流配置参数
	 *
	 */
	public TXLivePushConfig getConfig()
	{
		return mConfig;
	}

	/**
	 * 直播推流监听事件
	 *
	 */
	public void setPushListener(ITXLivePushListener listener)
	{
		mListener = listener;
		// Only a non-null listener registers this wrapper with the native layer, so callbacks
		// always go through onPushEvent and onNetStatus here before reaching the caller.
		if (mListener != null) {
			TXRtmpApi.setPushListener(this);
		} else {
			TXRtmpApi.setPushListener(null);
		}
	}
		
	/**
	 * 开始直播推流
	 *
	 * @param rtmpUrl 推流地址
	 */
	public int startPublish(String rtmpUrl)
	{
		// The flag is set optimistically and cleared again if the URL is null or empty, in which
		// case -1 is returned and nothing is started.
		mIsPublishing = true;
		int ret = 0;
		if (TextUtils.isEmpty(rtmpUrl)) {
			ret = -1;
			mIsPublishing = false;
		} else {
			if (mConfig == null) {
				mConfig = new TXLivePushConfig();
			}
			String rawUrl = rtmpUrl.trim();
			TXRtmpApi.setPublishConfig(mConfig);
			TXRtmpApi.setTempPath(Environment.getExternalStorageDirectory().getAbsolutePath()); 
			TXRtmpApi.setDeviceInfo(mApplicationContext);
			TXLog.d("TXLivePublisher", "===========================================================================================================================================================");
			TXLog.d("TXLivePublisher", "===========================================================================================================================================================");
			TXLog.d("TXLivePublisher", "=====  StartPublish url = " + rawUrl + "    ======");
			TXLog.d("TXLivePublisher", "===========================================================================================================================================================");
			TXLog.d("TXLivePublisher", "===========================================================================================================================================================");
			TXRtmpApi.startPublishRtmp(rawUrl);

			// 非自定义音频采集时，启动音频采集
			if ((mConfig.mCustomModeType & 1) != 1) {
				// The recorder is created once with the configured sample rate, 1 channel and
				// 16-bit samples, and reused on later publishes.
				if (mAudioRecorder == null) {
					mAudioRecorder = new TXAudioRecorder();
					mAudioRecorder.setAudioParam(mConfig.mAudioSample, 1, 16);
				}

				// 有视频采集时，在视频采集线程上启动音频采集
				if (mVideoRecorder != null) {
					// Posting with zero delay starts audio on the video recorder's thread, so it
					// runs after any work already queued there.
					mVideoRecorder.postDelayed(new Runnable() {
						public void run() {
							mAudioRecorder.start();
						}
					}, 0);
				} else {
					mAudioRecorder.start();
				}
			}

		}
		return ret;
	}
	
	/**
	 * 停止直播推流
	 *
	 */
	public int stopPublish()
	{
		TXRtmpApi.stopPublishRtmp();
		int ret = 0;

		// Audio is stopped the same way it was started: on the video recorder's thread when one
		// exists, otherwise directly.
		if (mConfig != null && (mConfig.mCustomModeType & 1) != 1 && mVideoRecorder != null) {
			mVideoRecorder.postDelayed(new Runnable() {
				public void run() {
					if (mAudioRecorder != null) {
						mAudioRecorder.stop();
					}
				}
			}, 0);
		} else if (mConfig != null && (mConfig.mCustomModeType & 1) != 1 && mAudioRecorder != null) {
			mAudioRecorder.stop();
		}
		
		mIsPublishing = false;
		
		if (ret == 0 && mTXCloudVideoView != null) {
			mTXCloudVideoView.clearLog();
		}

		return ret;
	}

	/**  当前是否正在直播推流
	 */
	public boolean isPublishing()
	{
		// Both the local flag and the native state must agree, so a stream that failed or dropped
		// in the native layer reports false.
		return mIsPublishing && TXRtmpApi.isPublishing();
	}

	/**
	 * 启动摄像头预览
	 *
	 */
	public void startPreview(TXCloudVideoView preview)
	{
		if (mConfig == null) {
			 mConfig = new TXLivePushConfig();
		}

		// Bit 2 of mCustomModeType makes this return before the GL buffer is cleared or the camera
		// is started.
		if (mConfig != null && (mConfig.mCustomModeType & 2) == 2)
			return;

		TXRtmpApi.clearGLBuffer();
		if (preview != null) {
			preview.setGlRender("888888888_1");
		}
		mTXCloudVideoView = preview;

		if (mVideoRecorder == null) {
			mVideoRecorder = new TXVideoRecorder(mApplicationContext);
		}

		if (mConfig != null && preview != null) {
			// mHomeOrientation is turned into a render rotation: 0 gives rotation 90 and render
			// 270, 1 gives 0 and 0, 2 gives -90 and (360+90)%360 = 90.
			final int rotation = 90 - mConfig.mHomeOrientation * 90;
			preview.setRenderRotation((360 - rotation) % 360);
			mVideoRecorder.startPreview(preview, mConfig.mVideoResolution, mConfig.mVideoBitrate, mConfig.mTouchFocus, mConfig.mVideoFPS, mConfig.mFrontCamera, mConfig.mHomeOrientation);
		}
	}

	/**
	 * 停止摄像头预览
	 *
	 */
	public int stopPreview()
	{
		// With bit 2 set the camera was never started here, so both the recorder and the stored
		// view are left alone.
		if (mConfig == null || (mConfig.mCustomModeType & 2) != 2) {
			if (mVideoRecorder != null) {
				mVideoRecorder.stop();
			}
			mTXCloudVideoView = null;
		}
		return 0;
	}

	/**
	 * 切换摄像头
	 *
	 */
	public void switchCamera()
	{
		if (mVideoRecorder != null) {
			mVideoRecorder.switchCamera();
		}

		if (mConfig != null) {
			// The stored flag is flipped so a later preview restart from setConfig opens the
			// camera now in use.
			mConfig.setFrontCamera(!mConfig.mFrontCamera);
		}
	}

	/**
	 * 手电筒开关
	 *
	 */
	public boolean turnOnFlashLight(boolean bEnable){
		if  (mVideoRecorder == null)
			return false;

		return mVideoRecorder.turnOnFlashLight(bEnable);
	}
	
    
	/**
	 * 静音开关
	 *
	 */
	public void setMute(boolean bEnable)
	{
		if (mAudioRecorder != null) {
			mAudioRecorder.setMute(bEnable);
		}
	}

	
	/**
	 * 设置美颜参数
	 *
	 * @param beautyLevel 美颜等级
	 * @param whiteningLevel 美白等级
	 */
	public void setBeautyFilter(int beautyLevel, int whiteningLevel)
	{	
		if (mConfig != null) {
			mConfig.setBeautyFilter(beautyLevel, whiteningLevel);
		}
		TXRtmpApi.setBeautyFilter(beautyLevel, whiteningLevel);
	}
	
	
	/**
	 * 推流事件
	 *
	 */
	@Override
	public void onPushEvent(final int event, final Bundle param)
	{
		mNotifyHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if  (mListener != null) {
					// Event -1307 clears the publishing flag; like the log update, this only
					// happens while a listener is set.
					if (event == -1307) { // 断开连接
						mIsPublishing = false; 
					}
					
					if (mTXCloudVideoView != null) {
						mTXCloudVideoView.setLogText(null, param, event);
					}
					
			    	mListener.onPushEvent(event, param);
				} 	
			}
		});
	}

	
	/**
	 * 推流状态回调
	 *
	 */
	@Override
	public void onNetStatus(final Bundle status)
	{
		mNotifyHandler.post(new Runnable() {
			@Override
			public void run() {
				if  (mListener != null) {
					// The process CPU rate is added to the status bundle before it reaches the
					// view's log and the listener.
					status.putString("CPU_USAGE", mVcSystemInfo.getProcessCPURate());
					if (mTXCloudVideoView != null) {
						mTXCloudVideoView.setLogText(status, null, 0);
					}
					
					mListener.onNetStatus(status);
				} 	
			}
		});
	}

	/**
     * 自定义推流视频数据处理函数
     * @param data 推流数据，YUV格式
     * @return 0：成功 -1：无效的分辨率  -2：无效的yuv数据
     */
    public int sendCustomYUVData(byte[] data)
    {
		int w = 0;
		int h = 0;

		// Each resolution index maps to a fixed frame size; for example index 0 is 360x640, so a
		// frame needs 360*640*3/2 = 345600 bytes (a full luma plane plus two quarter-size chroma
		// planes).
		switch (mConfig.mVideoResolution)
		{
			case 0:
				w = 360;
				h = 640;
				break;
			case 1:
                w = 540;
                h = 960;
				break;
			case 2:
				w = 720;
				h = 1280;
				break;
			case 3:
                w = 640;
                h = 360;
				break;
			case 4:
                w = 960;
                h = 540;
				break;
			case 5:
                w = 1280;
                h = 720;
				break;
            default:
            	TXLog.e(TAG, "sendCustomYUVData: invalid video_resolution");
                return -1;
		}

        // Shorter buffers are rejected with -2; longer ones pass and are sent with the size chosen
        // above.
        if (data.length < w * h * 3 / 2)
        {
        	TXLog.e(TAG, "sendCustomYUVData: invalid yuvBuffer");
            return -2;
        }

        return TXRtmpApi.sendVideoWithYUV(data, w, h, true);
    }

    /**
     * 自定义推流音频数据处理函数
     * @param data 音频数据
     */
    public void sendCustomPCMData(byte[] data){
		TXRtmpApi.sendAudioWithPCM(data, true);
	}

	/**
	 * Snapshot of the four camera-affecting settings last applied by setConfig, used only to
	 * detect changes.
	 */
	private class ConfigCheck {
        int homeOrientation;
        boolean touchFocus;
        int videoFPS;
        int videoResolution;
    }
}
