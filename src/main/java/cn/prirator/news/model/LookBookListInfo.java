/*
 * Holds an aggregation page's descriptive strings, an int focus and one page of items as a
 * ContentInfoV2 list; each field has a plain setter and all but aggregationId a getter.
 */
package cn.prirator.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 聚合页(lookbook): 它的信息和一页内容
 */
public class LookBookListInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String aggregationId;
	private String title;
	private String subtitle;
	private String summary;
	private String logo;
	private String publishURL;
	/**
	 * num and total are strings, not numbers, so paging arithmetic on them needs parsing and must
	 * handle null.
	 */
	private String num;
	private String total;
	/**
	 * focus stays 0 unless set.
	 */
	private int focus;
	/**
	 * lstContent keeps the list as given; nothing copies it, so its ContentInfoV2 objects can be
	 * shared with other holders.
	 */
	private List<ContentInfoV2> lstContent;

	public void setAggregationId(String aggregationId) {
		this.aggregationId = aggregationId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPublishURL() {
		return publishURL;
	}

	public void setPublishURL(String publishURL) {
		this.publishURL = publishURL;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public int getFocus() {
		return focus;
	}

	public void setFocus(int focus) {
		this.focus = focus;
	}

	public List<ContentInfoV2> getLstContent() {
		return lstContent;
	}

	public void setLstContent(List<ContentInfoV2> lstContent) {
		this.lstContent = lstContent;
	}
}
