/*
 * Result of uploading a community head icon: an RrtMsg plus a data object whose only field,
 * headIco, holds the new icon address.
 */
package com.prirator.app.community.model;

import cn.cyretix.entry.RrtMsg;

/**
 * 上传社区头像的结果
 */
public class HeadIcon extends RrtMsg {

    private static final long serialVersionUID = 1L;

    private HeadIconData data;

    public HeadIconData getData() {
        return data;
    }

    public static class HeadIconData {

        private String headIco;

        public String getHeadIco() {
            return headIco;
        }
    }
}
