// Stand-in for the Tencent live SDK's TXAudioRecorder: keeps its settings and whether it is started or muted,
// and records no sound.
package com.tencent.rtmp.audio;

public class TXAudioRecorder {
    private int mSampleRate;
    private int mChannels;
    private int mBits;
    private boolean mStarted;
    private boolean mMute;

    public void setAudioParam(int sampleRate, int channels, int bits) {
        mSampleRate = sampleRate;
        mChannels = channels;
        mBits = bits;
    }

    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }
}
