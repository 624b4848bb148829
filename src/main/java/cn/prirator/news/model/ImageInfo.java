/*
 * Holds one image's url, int type and source string, each with a getter and setter; type stays 0
 * when never set.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 内容详情中的图片
 */
public class ImageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String url;
	private int type;
	private String source;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
