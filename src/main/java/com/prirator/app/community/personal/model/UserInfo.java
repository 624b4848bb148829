/*
 * Response for the personal center: data carries nickname, signature, head icon and background
 * image but no uid, unlike the same-named model.UserInfo. Each field has only a getter and nothing
 * here assigns data, so check data for null before use.
 */
package com.prirator.app.community.personal.model;

import cn.cyretix.entry.RrtMsg;

/**
 * 个人中心的用户信息
 */
public class UserInfo extends RrtMsg {

    private static final long serialVersionUID = 1L;

    private UserInfoData data;

    public UserInfoData getData() {
        return data;
    }

    public static class UserInfoData {

        private String nickName;

        private String signature;

        private String headIco;

        private String backgroundImage;

        public String getNickName() {
            return nickName;
        }

        public String getSignature() {
            return signature;
        }

        public String getHeadIco() {
            return headIco;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }
    }
}
