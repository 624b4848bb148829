package com.prirator.app.community.serviceapi.model;

import cn.cyretix.entry.RrtMsg;

/**
 * 帖子的分享链接
 */
public class SharePostInfo extends RrtMsg {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the response has no "data"; shareUrl may also be null.
     */
    private SharePostData data;

    public SharePostData getData() {
        return data;
    }

    public static class SharePostData {

        private String shareUrl;

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
