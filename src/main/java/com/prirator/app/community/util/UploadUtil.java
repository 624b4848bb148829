package com.prirator.app.community.util;

/**
 * 图片上传
 */
public final class UploadUtil {

    private UploadUtil() {
    }

    /**
     * 上传进度与结果
     */
    public interface OnUpdateProgressListener {
        /**
         * @param values 已上传的百分比
         */
        void onProgressUpdate(String path, int values);

        /**
         * Only the path is passed; the cause of the failure is only in the log.
         */
        void onProgressFail(String path);

        /**
         * @param url  上传后图片的地址
         * @param size 图片的宽高, 如 "640x480"
         */
        void onSuccess(String path, String url, String size);
    }
}
