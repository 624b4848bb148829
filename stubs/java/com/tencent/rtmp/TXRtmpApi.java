// Stand-in for the Tencent live SDK's native engine TXRtmpApi: it keeps what it is told (the URL being played
// or published, the settings, the listeners) but plays, captures and sends no media. When a URL starts
// playing it tells the play listeners that play has begun (event 2004), which is what players wait for.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TXRtmpApi {
    /** Event: play has begun. */
    static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private static final List<ITXLivePlayListener> sPlayListeners = new CopyOnWriteArrayList<ITXLivePlayListener>();
    private static String sPlayUrl;
    private static int sPlayType;

    private static ITXLivePushListener sPushListener;
    private static TXLivePushConfig sPublishConfig;
    private static String sPublishUrl;
    private static String sTempPath;

    // ---- play ----

    public static void addPlayListener(ITXLivePlayListener listener) {
        if (listener != null && !sPlayListeners.contains(listener)) {
            sPlayListeners.add(listener);
        }
    }

    public static void delPlayListener(ITXLivePlayListener listener) {
        sPlayListeners.remove(listener);
    }

    /** Starts playing a URL: no media comes, but the listeners hear that play has begun. */
    public static void startPlay(String url, int playType) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        sPlayUrl = url;
        sPlayType = playType;
        Bundle param = new Bundle();
        param.putString("EVT_DESCRIPTION", "play begin");
        for (ITXLivePlayListener listener : sPlayListeners) {
            listener.onPlayEvent(PLAY_EVT_PLAY_BEGIN, param);
        }
    }

    public static void stopPlay() {
        sPlayUrl = null;
    }

    // ---- publish ----

    public static void setTempPath(String path) {
        sTempPath = path;
    }

    /** Reads the device's details for the engine's reports; the stand-in reports nothing. */
    public static void setDeviceInfo(Context context) {
    }

    public static void setPublishConfig(TXLivePushConfig config) {
        sPublishConfig = config;
    }

    public static void setPushListener(ITXLivePushListener listener) {
        sPushListener = listener;
    }

    public static void setBeautyFilter(int beautyLevel, int whiteningLevel) {
        if (sPublishConfig != null) {
            sPublishConfig.setBeautyFilter(beautyLevel, whiteningLevel);
        }
    }

    public static void startPublishRtmp(String url) {
        sPublishUrl = url;
    }

    public static void stopPublishRtmp() {
        sPublishUrl = null;
    }

    public static boolean isPublishing() {
        return sPublishUrl != null;
    }

    /** Drops the preview's last frame; there is none. */
    public static void clearGLBuffer() {
    }

    /** Takes a video frame of the app's own; nothing is sent. 0: taken. */
    public static int sendVideoWithYUV(byte[] data, int width, int height, boolean custom) {
        return 0;
    }

    /** Takes audio of the app's own; nothing is sent. */
    public static void sendAudioWithPCM(byte[] data, boolean custom) {
    }
}
