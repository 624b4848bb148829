// Stand-in for the Tencent live SDK's TXVideoRecorder: opens no camera and captures nothing; it keeps whether
// the preview runs and which camera is chosen, and runs posted work on the main thread.
package com.tencent.rtmp.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVideoRecorder {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView mPreview;
    private boolean mFrontCamera;

    public TXVideoRecorder(Context context) {
    }

    public void postDelayed(Runnable task, long delayMillis) {
        mHandler.postDelayed(task, delayMillis);
    }

    /**
     * Ignores resolution, bitrate, focus, frame rate and orientation, which the SDK captures with.
     */
    public void startPreview(TXCloudVideoView preview, int videoResolution, int videoBitrate, boolean touchFocus,
                             int videoFPS, boolean frontCamera, int homeOrientation) {
        mPreview = preview;
        mFrontCamera = frontCamera;
    }

    public void stop() {
        mPreview = null;
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
    }

    /** There is no camera, so no flash light: false. */
    public boolean turnOnFlashLight(boolean enable) {
        return false;
    }
}
