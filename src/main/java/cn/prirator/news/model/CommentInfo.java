/*
 * Holds one comment as seven strings set once by the constructor; the class offers only getters,
 * so an instance keeps the values it was built with.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 评论
 */
public class CommentInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String publishTime;
	private String nickName;
	private String nickAvtar;
	private String content;
	private String platform;
	private String uid;

	public String getPublishTime() {
		return publishTime;
	}

	public String getNickName() {
		return nickName;
	}

	public String getNickAvtar() {
		return nickAvtar;
	}

	public String getContent() {
		return content;
	}

	public String getPlatform() {
		return platform;
	}

	public String getId() {
		return id;
	}

	/** 发表评论的用户 */
	public String getUid() {
		return uid;
	}

	/**
	 * Arguments follow the field order id, publishTime, nickName, nickAvtar, content, platform,
	 * uid; none is checked, so null is stored as passed.
	 */
	public CommentInfo(String id, String publishTime, String nickName, String nickAvtar, String content,
			String platform, String uid) {
		this.id = id;
		this.publishTime = publishTime;
		this.nickName = nickName;
		this.nickAvtar = nickAvtar;
		this.content = content;
		this.platform = platform;
		this.uid = uid;
	}
}
