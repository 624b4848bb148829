/*
 * Pairs an image address with its size string; size stays text and is not split into numbers here.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 社区帖子的图片: size 为 "宽x高"
 */
public class CommunityImg implements Serializable {
	private static final long serialVersionUID = 1L;

	private String img;
	private String size;

	public String getImg() {
		return img;
	}

	public String getSize() {
		return size;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
