/*
 * Serializable profile of the signed-in account: login name, password, login type, id, nickname,
 * avatar, phone, mail and a session code. Every field has a getter and a setter, except
 * sessionCode, which can only be read here. sessionCode therefore stays null unless it is filled
 * some other way, such as by deserialization, which restores fields directly.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 本地保存的登录用户
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String account;
    /**
     * Held as plain text in this object, and, as a non-transient field, written out whenever the
     * object is serialized.
     */
    private String password;
    private String loginType;
    private String userID;
    private String userNickname;
    private String avatar;
    private String phone;
    private String mail;
    private String sessionCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getSessionCode() {
        return sessionCode;
    }
}
