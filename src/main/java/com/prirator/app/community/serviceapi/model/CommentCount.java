package com.prirator.app.community.serviceapi.model;

import cn.cyretix.entry.RrtMsg;

/**
 * 帖子的评论数
 */
public class CommentCount extends RrtMsg {

    private static final long serialVersionUID = 1L;

    private CommentCountData data;

    public CommentCountData getData() {
        return data;
    }

    public static class CommentCountData {

        /**
         * Count as text; StringUtil.formatCount shows missing or non-numeric values as "0".
         */
        private String count;

        public String getCount() {
            return count;
        }
    }
}
