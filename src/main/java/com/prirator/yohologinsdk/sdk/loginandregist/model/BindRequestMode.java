/*
 * Mutable holder for a third-party bind-mobile request, made of plain getters and setters over
 * string fields. One screen fills it and the next reads it, and LoginAndRegisterServiceImpl turns
 * its fields into request parameters.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.model;

/**
 * 第三方登录绑定手机号时的请求信息，在关联手机的各页面间传递
 */
public class BindRequestMode {
	/** 新账号的密码 */
	private String password;
	/** 第三方id */
	private String open_id;
	/** 第三方昵称 */
	private String nick_name;
	/** 第三方渠道：qq、sina、wechat、alipay、facebook */
	private String source_type;
	/** 区号 */
	private String area;
	/**
	 * Holds the number without the area code, which is kept separately in area; the check and bind
	 * calls send both as mobile and area.
	 */
	private String mobile;
	/**
	 * BindPhone and BindPhoneForChangeNum send this as the email parameter; NetHelper drops it
	 * from the request when it is null.
	 */
	private String email;
	/** 手机号是否已注册："1" 已注册，"0" 未注册 */
	private String isRegist;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getSource_type() {
		return source_type;
	}

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIsRegist() {
		return isRegist;
	}

	public void setIsRegist(String isRegist) {
		this.isRegist = isRegist;
	}
}
