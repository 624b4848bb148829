/*
 * Result of changing the profile background: an RrtMsg plus a data object whose single field holds
 * the new background picture.
 */
package com.prirator.app.community.model;

import cn.cyretix.entry.RrtMsg;

/**
 * 修改个人主页背景图片的结果
 */
public class BgPic extends RrtMsg {

    private static final long serialVersionUID = 1L;

    /**
     * Nothing in this class assigns data, so it stays null until filled from outside; check it
     * before reading the picture.
     */
    private BgPicData data;

    public BgPicData getData() {
        return data;
    }

    public static class BgPicData {

        private String bgPic;

        public String getBgPic() {
            return bgPic;
        }
    }
}
