// Stand-in for the Tencent live SDK's TXLivePushConfig: the settings of a publisher, kept as given.
package com.tencent.rtmp;

public class TXLivePushConfig {
    /** Where the phone's home button is: 0 right, 1 bottom (portrait), 2 left, 3 top. */
    public int mHomeOrientation = 1;
    /** 0 360x640, 1 540x960, 2 720x1280, 3 640x360, 4 960x540, 5 1280x720. */
    public int mVideoResolution = 0;
    public int mVideoBitrate = 700;
    public int mVideoFPS = 20;
    public boolean mTouchFocus = true;
    public boolean mFrontCamera = true;
    public int mAudioSample = 44100;
    /** Bit 1: the app sends its own audio; bit 2: the app sends its own video. */
    public int mCustomModeType = 0;
    public int mBeautyLevel = 0;
    public int mWhiteningLevel = 0;

    public void setFrontCamera(boolean front) {
        mFrontCamera = front;
    }

    public void setBeautyFilter(int beautyLevel, int whiteningLevel) {
        mBeautyLevel = beautyLevel;
        mWhiteningLevel = whiteningLevel;
    }
}
