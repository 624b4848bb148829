package cn.prirator.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 杂志页面中区域的一个动作(action xml): 动画类型、时长、目标位置和大小, 或链接
 */
public class ActionInfo {
	private ConstEnum.ActionType actionType;
	private ConstEnum.TransitionType transType;
	private ConstEnum.EaseType easeType;
	private ConstEnum.LinkType linkType;
	private long duration;
	private long delay;
	private int sequence;
	private int dest_x;
	private int dest_y;
	private int dest_w;
	private int dest_h;
	private String url;
	private ArrayList<String> IDs;

	public ConstEnum.ActionType getActionType() {
		return actionType;
	}

	public void setActionType(ConstEnum.ActionType actionType) {
		this.actionType = actionType;
	}

	public ConstEnum.TransitionType getTransType() {
		return transType;
	}

	public void setTransType(ConstEnum.TransitionType transType) {
		this.transType = transType;
	}

	public void setEaseType(ConstEnum.EaseType easeType) {
		this.easeType = easeType;
	}

	public void setLinkType(ConstEnum.LinkType linkType) {
		this.linkType = linkType;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getDelay() {
		return delay;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getDest_x() {
		return dest_x;
	}

	public void setDest_x(int dest_x) {
		this.dest_x = dest_x;
	}

	public int getDest_y() {
		return dest_y;
	}

	public void setDest_y(int dest_y) {
		this.dest_y = dest_y;
	}

	public int getDest_w() {
		return dest_w;
	}

	public void setDest_w(int dest_w) {
		this.dest_w = dest_w;
	}

	public int getDest_h() {
		return dest_h;
	}

	public void setDest_h(int dest_h) {
		this.dest_h = dest_h;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIDs(ArrayList<String> IDs) {
		this.IDs = IDs;
	}
}
