// Stand-in for the Tencent live SDK's TXLivePlayer: plays no media, but keeps its state (the URL given, playing
// or stopped) and passes the engine's events (TXRtmpApi: play begin after startPlay) to its listener on the
// main thread, as the real player does.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private static final String TAG = "TXLivePlayer";

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler mNotifyHandler;
    private ITXLivePlayListener mListener;
    private TXCloudVideoView mPlayerView;
    private boolean mHardwareDecode;
    private int mRenderRotation;
    private int mRenderMode;
    private String mPlayUrl;
    private boolean mPlaying;

    /** Hears the engine and hands each event on to the listener on the main thread. */
    private final ITXLivePlayListener mEngineListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(final int event, final Bundle param) {
            mNotifyHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mPlaying) { // 已停止：不再报事件
                        return;
                    }
                    if (event == -2301) { // 断开连接
                        mPlaying = false;
                    }
                    if (mListener != null) {
                        mListener.onPlayEvent(event, param);
                    }
                }
            });
        }

        @Override
        public void onNetStatus(final Bundle status) {
            mNotifyHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlaying && mListener != null) {
                        mListener.onNetStatus(status);
                    }
                }
            });
        }
    };

    public TXLivePlayer(Context context) {
        mNotifyHandler = new Handler(context.getMainLooper());
    }

    public void setPlayerView(TXCloudVideoView view) {
        mPlayerView = view;
        if (view != null) {
            view.setRenderRotation(mRenderRotation);
        }
    }

    public void enableHardwareDecode(boolean enable) {
        mHardwareDecode = enable;
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
        if (mPlayerView != null) {
            mPlayerView.setRenderRotation(rotation);
        }
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    /** Starts playing: 0, or -1 for an empty URL, -2 for an unknown play type. */
    public int startPlay(String playUrl, int playType) {
        if (TextUtils.isEmpty(playUrl) || TextUtils.isEmpty(playUrl.trim())) {
            return -1;
        }
        if (playType != PLAY_TYPE_LIVE_RTMP && playType != PLAY_TYPE_LIVE_FLV) {
            return -2;
        }
        mPlayUrl = playUrl.trim();
        mPlaying = true;
        TXRtmpApi.addPlayListener(mEngineListener);
        TXRtmpApi.startPlay(mPlayUrl, playType);
        return 0;
    }

    /** Stops playing; clearLastFrame: also blank the view (the stand-in view shows nothing anyway). */
    public int stopPlay(boolean clearLastFrame) {
        if (mPlaying) {
            TXRtmpApi.stopPlay();
        }
        TXRtmpApi.delPlayListener(mEngineListener);
        mPlaying = false;
        return 0;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** Writes a line of the app's log of this player. */
    public void onLogRecord(String log) {
        TXLog.d(TAG, log);
    }
}
