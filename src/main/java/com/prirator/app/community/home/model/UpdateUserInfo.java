/*
 * Mutable event payload carrying a changed head image address, nickname and signature, plus a post
 * id. Each field is set on its own, and any field left unset stays null.
 */
package com.prirator.app.community.home.model;

/**
 * 用户修改了头像、昵称或签名(EventBus 事件)
 */
public class UpdateUserInfo {

    private String headUrl;

    private String nickName;

    private String signature;

    private String postId;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
