// Stand-in for the Tencent live SDK's TXCloudVideoView: an empty view where the video would show; it keeps
// the rotation and log it is given and draws no video.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private int mRenderRotation;
    private String mGlRender;
    private boolean mPaused;
    private final StringBuilder mLog = new StringBuilder();

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
        mPaused = false;
    }

    public void onPause() {
        mPaused = true;
    }

    public void onDestroy() {
        mPaused = true;
        clearLog();
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }

    public void setGlRender(String render) {
        mGlRender = render;
    }

    /** Adds an event (event bundle with EVT_DESCRIPTION) to the view's log; a status bundle alone adds nothing. */
    public void setLogText(Bundle status, Bundle event, int eventId) {
        if (event != null) {
            mLog.append("[event:").append(eventId).append("]").append(event.getString("EVT_DESCRIPTION")).append('\n');
        }
    }

    public void clearLog() {
        mLog.setLength(0);
    }
}
