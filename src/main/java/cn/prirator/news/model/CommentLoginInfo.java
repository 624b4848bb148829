/*
 * Holds the uid, nickname and avtar strings set after a comment login, each filled separately
 * through its own setter.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 评论登录的结果
 */
public class CommentLoginInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uid;
	private String nickname;
	private String avtar;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAvtar(String avtar) {
		this.avtar = avtar;
	}
}
