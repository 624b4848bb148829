/*
 * Serializable shop record filled through setters; only id, name and image can be read back
 * through getters. Location is kept as three separate strings (address, position, gps) and none of
 * them is parsed.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 店铺
 */
public class ShopInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String img;
	private String type;
	private String address;
	private String position;
	private String gps;
	private String updateTime;
	/**
	 * The array reference is stored as given, so later changes by the caller show here.
	 */
	private int[] cids;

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

	public void setType(String type) {
		this.type = type;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setCids(int[] cids) {
		this.cids = cids;
	}
}
