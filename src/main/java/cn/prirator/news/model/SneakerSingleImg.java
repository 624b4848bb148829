/*
 * Serializable pair of an image address and its size text; the size string is stored unparsed and
 * is not split into numbers here.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 潮鞋医生问答的图片: size 为 "宽x高"
 */
public class SneakerSingleImg implements Serializable {
	private static final long serialVersionUID = 1L;

	private String img;
	private String size;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
