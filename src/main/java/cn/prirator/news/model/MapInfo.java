/*
 * Describes one map with an int id, name, image address, an isUpdate string and an update time;
 * isUpdate is text, not a boolean, so it is compared as a string.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 地图(店铺分布图)
 */
public class MapInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String img;
	private String isUpdate;
	private String updateTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
