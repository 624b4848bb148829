/*
 * Fills the {width}, {height} and {mode} placeholders of image URL templates. When cropping
 * applies, addUrlCrop appends a crop segment carrying the same placeholders if either side exceeds
 * 2048, and the sizes are then clamped to 2048 before substitution. The mode comes from
 * DEFAULT_MODE or from the caller.
 */
package com.prirator.app.community.util;

import android.text.TextUtils;

/**
 * 获取图片URL工具类
 * 
 * 
 */
public class ImageUrlUtil {
    /**
     * TAG
     */
    private static final String TAG                = "ImageUrlUtil";
    /**
     * DEFAULT_WIDTH
     */
    public static final int     DEFAULT_WIDTH      = 300;
    /**
     * DEFAULT_HEIGHT
     */
    public static final int     DEFAULT_HEIGHT     = 300;

    /**
     * DEFAULT_MODE
     */
    private static final String DEFAULT_MODE       = "2";
    /**
     * 有货图片标志
     */
    private static final String YOHO_IMG_TAG       = "yhbimg";

    /**
     * 按默认宽高获取图片地址
     * @param url
     * @return
     */
    public static String getImageUrl(String url) {
        // Both defaults are 300, so no crop segment is added.
        return getImageUrl(url, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    /**
     * 根据多个参数获取想要的图片
     * 
     * @param url
     * @param width
     * @param height
     * @param isCropImg
     *            是否裁剪，仅裁剪时限制宽高上限
     * @return
     */
    public static String getImageUrl(String url, int width, int height, boolean isCropImg) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Without cropping the sizes are not clamped, so 3000 is substituted as is.
        if (isCropImg) {
            // The crop check must run before the clamp, since after clamping neither side exceeds
            // 2048 and no crop segment would be added.
            url = addUrlCrop(url, width, height);

            if (width > 2048) {
                width = 2048;
            }
            if (height > 2048) {
                height = 2048;
            }
        }
        try {

            url = url.replace("{width}", "" + width);
            url = url.replace("{height}", "" + height);
            url = url.replace("{mode}", DEFAULT_MODE);
        } catch (Throwable ex) {
            Logger.e(TAG, "getImageUrl error");
        }

        return url;
    }

    /**
     * 根据多个参数获取想要的图片
     * 
     * @param url
     * @param width
     * @param height
     * @return
     */
    public static String getImageUrl(String url, int width, int height) {
        // 完成替换url
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Same order as above: a 3000 by 100 request appends
        // /gravity/Center/crop/{width}x{height}, then both the template and the crop segment
        // receive 2048 and 100.
        url = addUrlCrop(url, width, height);

        if (width > 2048) {
            width = 2048;
        }

        try {

            if (height > 2048) {
                height = 2048;
            }

            url = url.replace("{width}", "" + width);
            url = url.replace("{height}", "" + height);
            url = url.replace("{mode}", DEFAULT_MODE);
        } catch (Throwable ex) {
            Logger.e(TAG, "getImageUrl error");
        }

        return url;
    }

    /**
     * 根据多个参数获取想要的图片
     * 
     * @param url
     * @param width
     * @param height
     *            宽或高为0 时去掉对应参数
     * @return
     */
    public static String getImageUrl(String url, int width, int height, String mode) {
        // 完成替换url
        try {
            // Null for an empty url; any URL without the yhbimg marker is returned unchanged.
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            // 非有货图片不做参数替换
            if (!url.contains(YOHO_IMG_TAG)) {
                return url;
            }

            url = addUrlCrop(url, width, height);

            if (width > 2048) {
                width = 2048;
            }

            if (height > 2048) {
                height = 2048;
            }
            // 宽度为0,替换参数设为空
            if (width == 0) {
                if (url.contains("/w/")) {
                    url = url.replace("/w/{width}", "");
                } else {
                    url = url.replace("{width}", "");
                }

            } else {
                url = url.replace("{width}", "" + width);
            }
            // 高度为0,替换参数设为空
            if (height == 0) {
                if (url.contains("/h/")) {
                    url = url.replace("/h/{height}", "");
                } else {
                    url = url.replace("{height}", "");
                }

            } else {
                url = url.replace("{height}", "" + height);
            }
            // A null mode makes replace throw; the catch logs it and returns the url with the size
            // placeholders already filled.
            url = url.replace("{mode}", mode);

        } catch (Throwable ex) {
            Logger.e(TAG, "getImageUrl error");
        }

        return url;
    }

    /**
     * 宽或高超过最大值时追加裁剪参数
     * 
     * @param url
     * @param width
     * @param height
     * @return
     */
    private static String addUrlCrop(String url, int width, int height) {
        if (width > 2048 || height > 2048) {
            url += "/gravity/Center/crop/{width}x{height}";
        }
        return url;
    }
}
