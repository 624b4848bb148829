/*
 * Mutable record of one community user: local uid and SSO id, avatar URL, current nickname and
 * signature, and two moderation flags for speaking and for nickname changes. It has only the
 * default constructor, so every field starts null or false until its setter runs.
 */
package com.prirator.app.community.model;

public class User {

    private String uid;

    private String ssoid;

    private String headUrl;

    private String currentNickName;

    private String currentSignature;

    /**
     * The accessors drop this field's is prefix, which gives the same isForbiddenNickName and
     * setForbiddenNickName names that ForbiddenAttr exposes.
     */
    private boolean isForbiddenNickName;

    private boolean isForbiddenSpeaking;

    public String getCurrentSignature() {
        return currentSignature;
    }

    public void setCurrentSignature(String currentSignature) {
        this.currentSignature = currentSignature;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSsoid() {
        return ssoid;
    }

    public void setSsoid(String ssoid) {
        this.ssoid = ssoid;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }


    public boolean isForbiddenNickName() {
        return isForbiddenNickName;
    }

    public void setForbiddenNickName(boolean forbiddenNickName) {
        isForbiddenNickName = forbiddenNickName;
    }

    public boolean isForbiddenSpeaking() {
        return isForbiddenSpeaking;
    }

    public void setForbiddenSpeaking(boolean forbiddenSpeaking) {
        isForbiddenSpeaking = forbiddenSpeaking;
    }

    public String getCurrentNickName() {
        return currentNickName;
    }

    public void setCurrentNickName(String currentNickName) {
        this.currentNickName = currentNickName;
    }
}
