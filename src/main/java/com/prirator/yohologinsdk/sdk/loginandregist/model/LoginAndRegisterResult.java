/*
 * Response type for login and registration whose data field holds the user's session and profile
 * details. The nested info class is what both listener callbacks receive, and is Serializable so
 * it can be passed as a single object. Apart from getName, every accessor reads or writes one
 * field unchanged.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.model;

import cn.yohoutils.StringUtil;

import com.cyretix.entry.RrtMsg;

import java.io.Serializable;

public class LoginAndRegisterResult extends RrtMsg {
	/**
	 * A fixed serialVersionUID keeps serialized forms readable as long as the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = 2652165L;
	private LoginAndRegisterResultInfo data;
	
	public LoginAndRegisterResultInfo getData() {
		return data;
	}

	public void setData(LoginAndRegisterResultInfo data) {
		this.data = data;
	}

	/**
	 * Static, so it can be created and serialized without an outer result object; every field is a
	 * String or boolean, so serialization needs no further types.
	 */
	public static class LoginAndRegisterResultInfo implements Serializable{
		/**
		 * These four flags default to false until a setter is called.
		 */
		private boolean isBind;
		private boolean isShowTip;
		private boolean isDefaultAvtar;
		private boolean isThirdBind;

		private String email;
		private String username;
		private String vip;
		private String uid;
		/**
		 * 空表示无第三方名字
		 */
		private String otherName;
		private String sourceType;
		private String profile;
		private String otherID;
		private String mobile;
		
		private String avtar;
		private String replaceID;
		private String session_key;

		/**
		 * Prefers the third-party name and falls back to profile when StringUtil reports otherName
		 * empty; for example, otherName "" and profile "p" gives "p", while otherName "q" gives
		 * "q".
		 */
		public String getName(){
			return StringUtil.isEmpty(otherName)?profile:otherName;
		}
		
		public String getAvtar() {
			return avtar;
		}

		public void setAvtar(String _avtar) {
			this.avtar = _avtar;
		}

		public String getReplaceID() {
			return replaceID;
		}

		public void setReplaceID(String _replaceID) {
			this.replaceID = _replaceID;
		}

		/**
		 * Boolean accessors are named inconsistently: isThirdBind pairs with setIsThirdBind, and
		 * isBind is read through getIsBind.
		 */
		public boolean isThirdBind() {
			return isThirdBind;
		}

		public void setIsThirdBind(boolean isThirdBind) {
			this.isThirdBind = isThirdBind;
		}

		public String getOtherName() {
			return otherName;
		}

		public void setOtherName(String otherName) {
			this.otherName = otherName;
		}

		public String getOtherID() {
			return otherID;
		}

		public void setOtherID(String otherID) {
			this.otherID = otherID;
		}

		public boolean getIsBind() {
			return isBind;
		}

		public void setIsBind(boolean isBind) {
			this.isBind = isBind;
		}

		public String getVip() {
			return vip;
		}

		public void setVip(String vip) {
			this.vip = vip;
		}

		public String getSourceType() {
			return sourceType;
		}

		public void setSourceType(String _sourceType) {
			this.sourceType = _sourceType;
		}

		public String getProfile() {
			return profile;
		}

		public void setProfile(String _profile) {
			this.profile = _profile;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String _uid) {
			this.uid = _uid;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		/**
		 * The underscore in the getter and setter names follows the field name as it stands.
		 */
		public String getSession_key() {
			return session_key;
		}

		public void setSession_key(String session_key) {
			this.session_key = session_key;
		}

		public boolean isDefaultAvtar() {
			return isDefaultAvtar;
		}

		public void setDefaultAvtar(boolean isDefaultAvtar) {
			this.isDefaultAvtar = isDefaultAvtar;
		}

		public boolean isShowTip() {
			return isShowTip;
		}

		public void setShowTip(boolean isShowTip) {
			this.isShowTip = isShowTip;
		}

	}

	
}
