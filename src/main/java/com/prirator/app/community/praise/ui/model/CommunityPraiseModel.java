/*
 * Holds the server reply for the users who praised a post, as a message whose data part carries
 * one page of users (uid, nickName, headIcon) along with a total and a lastedTime. No field has a
 * setter in these classes, so code outside them fills the values and callers only read them.
 */
package com.prirator.app.community.praise.ui.model;

import cn.cyretix.entry.RrtMsg;
import java.util.List;

/**
 * 帖子的点赞用户列表
 */
public class CommunityPraiseModel extends RrtMsg {

    private static final long serialVersionUID = 1L;

    private CommunityPraiseListData data;

    public CommunityPraiseListData getData() {
        return data;
    }

    public static class CommunityPraiseListData {

        private List<CommunityPraiseDetial> list;

        /**
         * total is kept as a String, so a caller that needs a number must parse it.
         */
        private String total;

        private String lastedTime;

        public List<CommunityPraiseDetial> getList() {
            return list;
        }

        public String getTotal() {
            return total;
        }

        public String getLastedTime() {
            return lastedTime;
        }
    }

    public static class CommunityPraiseDetial {

        private String uid;

        private String nickName;

        private String headIcon;

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadIcon() {
            return headIcon;
        }
    }
}
