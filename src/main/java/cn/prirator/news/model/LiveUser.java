/*
 * Mutable holder for one live-video list entry, combining a status, a creation time, a block
 * background colour, a new-player command and a received-message command. Each field has a plain
 * getter and setter with no checks.
 */
package cn.prirator.news.model;

import cn.prirator.news.livevideo.NewPlayerCmd;
import cn.prirator.news.livevideo.ReceiveMsgCmd;

/**
 * 主要是加入VIP列表数据处理
 *
 */
public class LiveUser{
	/** 状态 */
	private int status;
	/** 创建时间 */
	private long cretatetime;
	/** block背景颜色 */
	private int blockColor;
	/** 新用户 */
	private NewPlayerCmd newUser;
	/** 新消息 */
	private ReceiveMsgCmd newMsg;

	/**
	 * The accessor names keep the field spelling cretatetime, so callers must use getCretatetime
	 * and setCretatetime.
	 */
	public long getCretatetime() {
		return cretatetime;
	}
	public void setCretatetime(long cretatetime) {
		this.cretatetime = cretatetime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getBlockColor() {
		return blockColor;
	}
	public void setBlockColor(int blockColor) {
		this.blockColor = blockColor;
	}
	public NewPlayerCmd getNewUser() {
		return newUser;
	}
	public void setNewUser(NewPlayerCmd newUser) {
		this.newUser = newUser;
	}
	public ReceiveMsgCmd getNewMsg() {
		return newMsg;
	}
	public void setNewMsg(ReceiveMsgCmd newMsg) {
		this.newMsg = newMsg;
	}
}
