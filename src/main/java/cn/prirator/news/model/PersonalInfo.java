/*
 * Serializable profile snapshot with nickname, avatar and birthday as strings, and gender and
 * account status as int codes.
 */
package cn.prirator.news.model;

import java.io.Serializable;

public class PersonalInfo implements Serializable{
	
	private static final long serialVersionUID = -8900983231654043104L;
	
	public String nickName;//昵称
	public int gender;//性别
	public String nickAvtar;//头像
	public String birthday;//生日
	public int status;//账户状态
	
	
}
