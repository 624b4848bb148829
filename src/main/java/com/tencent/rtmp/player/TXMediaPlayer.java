/*
 * Plays a stream by passing the URL and the stored play type to TXRtmpApi, tracking a local
 * playing flag. Native play callbacks reach this object once setPlayListener registers it, and
 * each one is re-posted to the main looper before being passed to the caller's listener. pause,
 * resume and seek here only log that the current play type does not support them.
 */
package com.tencent.rtmp.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXRtmpApi;

public class TXMediaPlayer implements ITXLivePlayListener{

	private static final String TAG = "TXMediaPlayer";
	
	protected int mPlayType = 0;
	protected String mPlayUrl = "";
	protected int mCurrentPlaybackTime = 0;

	protected Context mAppContext;
	protected Handler mNotifyHandler;
	protected ITXLivePlayListener mListener;
	protected boolean mIsPlaying = false;

	protected boolean mEnableHWDec = false;
	
	public TXMediaPlayer(Context context) 
	{
		// The context must not be null, since its main looper backs the callback handler.
		mAppContext = context;
		mListener = null;
		mNotifyHandler = new Handler(mAppContext.getMainLooper());
	}
				
	public int start(String playUrl) 
	{
		Log.d(TAG, "start play");	
		mIsPlaying = true;
		// mPlayType is read here, so setPlayType must be called before start to take effect.
		TXRtmpApi.startPlay(playUrl, mPlayType);
		return 0;
	}

	public void stop() 
	{
		Log.d(TAG, "stop play");	
		mIsPlaying = false;
		TXRtmpApi.stopPlay();
	}
	
	public void pause() 
	{
		Log.e(TAG, "play type[" + mPlayType + "] not support pause");
	}

	public void resume() 
	{
		Log.e(TAG, "play type[" + mPlayType + "] not support resume");
	}

	public void seek(long time) 
	{
		Log.e(TAG, "play type[" + mPlayType + "] not support seek");
	}

		
	public boolean isPlaying() 
	{
		return mIsPlaying;
	}

	public void setPlayType(int type)
	{
		mPlayType = type;
	}
	
	
	public void setPlayListener(ITXLivePlayListener listener)
	{
		mListener = listener;

		// A non-null listener adds this object to the native listener set; null removes it, after
		// which native callbacks no longer arrive here.
		if (listener != null) {
			TXRtmpApi.addPlayListener(this);
		}else {
			TXRtmpApi.delPlayListener(this);
		}
	}
	
	public void setHWDec(boolean bHwDec)
	{
		mEnableHWDec = bHwDec;
	}

	@Override
	public void onPlayEvent(final int event, final Bundle param) {
		mNotifyHandler.post(new Runnable() {
			public void run() {
				if (mListener != null)
				{
					// 收到 -2301 事件时标记为未播放
					if (event == -2301) {
						mIsPlaying = false; 
					}
					mListener.onPlayEvent(event, param);
				}
			}
		});
	}

	@Override
	public void onNetStatus(final Bundle status) {
		mNotifyHandler.post(new Runnable() {
			public void run() {
				if (mListener != null) {
					mListener.onNetStatus(status);
				}
			}
		});
	}
}
