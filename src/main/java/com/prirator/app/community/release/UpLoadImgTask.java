/*
 * Uploads one local image in the background and reports the outcome on the main thread.
 * doInBackground wraps the path, params and listener in an UploadFileInfo and sends it through
 * NetHelper.upload, turning any exception into a null result. onPostExecute then calls either
 * onProgressUpdate with 100 followed by onSuccess with the URL and local dimensions, or
 * onProgressFail.
 */
package com.prirator.app.community.release;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.util.Logger;
import com.prirator.app.community.util.NetHelper;
import com.prirator.app.community.util.UploadFileInfo;
import com.prirator.app.community.util.UploadUtil;
import com.prirator.app.community.util.UploadedImg;

import java.util.Map;

/**
 * 上传一张图片到图片服务器, 结果(图片地址与宽高)回调给 OnUpdateProgressListener; context 为发起上传的页面或服务
 */
public class UpLoadImgTask extends AsyncTask<String, Integer, UploadedImg> {

    private static final String TAG = "UpLoadImgTask";

    private final String mPath;
    private final Map<String, String> mParams;
    private final UploadUtil.OnUpdateProgressListener mListener;

    public UpLoadImgTask(Context context, String path, Map<String, String> params, UploadUtil.OnUpdateProgressListener listener) {
        mPath = path;
        mParams = params;
        mListener = listener;
    }

    @Override
    protected UploadedImg doInBackground(String... params) {
        try {
            UploadFileInfo fileInfo = new UploadFileInfo(mPath, mListener);
            fileInfo.setParams(mParams);
            return new UploadedImg(NetHelper.upload("上传图片 " + mPath, fileInfo));
        } catch (Exception e) {
            Logger.e(TAG, "upload " + mPath + " failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(UploadedImg result) {
        if (mListener == null) {
            return;
        }
        // Success requires a non-null result, the success code and an image URL; anything else,
        // including a failed upload, goes to onProgressFail.
        if (result != null && result.getCode() == RrtMsg.CODE_RESULT_SUCCESS && result.getImgUrl() != null) {
            mListener.onProgressUpdate(mPath, 100);
            mListener.onSuccess(mPath, result.getImgUrl(), getImgSize());
        } else {
            mListener.onProgressFail(mPath);
        }
    }

    /**
     * 本地图片的宽高, 如 "640x480"
     */
    private String getImgSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image header, which gives width and height without decoding pixels.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(mPath.replace("file://", ""), options);
        } catch (RuntimeException e) {
            Logger.e(TAG, "size of " + mPath + ": " + e);
        }
        // Returns an empty string unless both dimensions are positive, for example when the file
        // could not be read.
        return options.outWidth > 0 && options.outHeight > 0 ? options.outWidth + "x" + options.outHeight : "";
    }
}
