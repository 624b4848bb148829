/*
 * Groups the header of an aggregation list: a list of LookBookBannerInfo images plus title,
 * summary, update text and an int focus value, all with getters and setters.
 */
package cn.prirator.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 聚合页列表的头部: 聚合页的图片、标题、简介、更新信息和关注状态
 */
public class LookBookBannerListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * lstImg keeps the caller's list reference, so later changes to that list show through
	 * getLstImg; it is null until set.
	 */
	private List<LookBookBannerInfo> lstImg;
	private String title;
	private String summary;
	private String updateInfo;
	/**
	 * focus is an int that stays 0 unless set.
	 */
	private int focus;

	public List<LookBookBannerInfo> getLstImg() {
		return lstImg;
	}

	public void setLstImg(List<LookBookBannerInfo> lstImg) {
		this.lstImg = lstImg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public int getFocus() {
		return focus;
	}

	public void setFocus(int focus) {
		this.focus = focus;
	}
}
