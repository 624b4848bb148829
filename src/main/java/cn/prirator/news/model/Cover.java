/*
 * Stores type, pic, before and after as strings through setters; getters exist for before and
 * after only.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 内容详情的封面(对比图: before/after)
 */
public class Cover implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;
	private String pic;
	private String before;
	private String after;

	public void setType(String type) {
		this.type = type;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getBefore() {
		return before;
	}

	public void setBefore(String before) {
		this.before = before;
	}

	public String getAfter() {
		return after;
	}

	public void setAfter(String after) {
		this.after = after;
	}
}
