/*
 * Defines string keys for storing and reading the state of a post being written: the last section
 * chosen, the cached title, content and images, the first picked image path, and section, post and
 * upload-status values.
 */
package com.prirator.app.community.analytics;

public class ExtraKey {

    /**
     * 缓存的上一次发布的版块id，sectionID
     */
    public static final String EXTRA_CACHE_LAST_RELEASE_FORUM = "lastForum";
    /**
     * Cache the code and name of the same last section whose id is kept under "lastForum".
     */
    public static final String EXTRA_CACHE_LAST_RELEASE_FORUMCODE = "lastForumCode";
    public static final String EXTRA_CACHE_LAST_RELEASE_FORUMNAME = "lastForumName";


    /**
     * Keys for the section id and name, spelled "sectionId" and "sectionName".
     */
    public static final String EXTRA_SECTIONID = "sectionId";
    public static final String EXTRA_SECTIONNAME = "sectionName";

    /**
     * 缓存标题当前输入的标题内容
     */
    public static final String EXTRA_CACHE_TITLE = "releaseCacheTitle";

    /**
     * 缓存标题当前输入的内容
     */
    public static final String EXTRA_CACHE_CONTENT = "releaseCacheContent";

    /**
     * 缓存当前输入图片内容（除去发布失败的图片）
     */
    public static final String EXTRA_CACHE_IMAGES = "releaseCacheImages";

    /**
     * 缓存当前输入图片内容中的图片大小
     */
    public static final String EXTRA_CACHE_IMAGES_SIZE = "releaseCacheImagesSize";

    /**
     * 缓存图片picker的第一张图片的地址
     */
    public static final String EXTRA_PICKER_FIRST_IMG_PATH = "releasePickerFristImgPath";

    /**
     * Key for the post id, spelled "postId".
     */
    public static final String EXTRA_POSTID = "postId";

    /**
     * The stored key is the exact text "isUploaedAllImg". Existing data written under it will only
     * match this spelling.
     */
    public static final String EXTRA_IS_UPLOADED = "isUploaedAllImg";

}
