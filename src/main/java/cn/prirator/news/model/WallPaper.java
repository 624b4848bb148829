/*
 * One issue of wallpapers: its month, year, journal name, creation time and list of images.
 * Neither constructor sets createTime, so it stays 0 until setCreateTime is called, as the channel
 * wallpaper parser does. addWallPaperImages appends another batch of images to the same issue.
 */
package cn.prirator.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一期壁纸
 */
public class WallPaper implements Serializable {
	private static final long serialVersionUID = 1L;

	private String month;
	private String year;
	private String journal;
	private long createTime;
	private List<WallPaperImage> wallPaperImages;

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getJournal() {
		return journal;
	}

	public void setJournal(String journal) {
		this.journal = journal;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public List<WallPaperImage> getWallPaperImages() {
		return wallPaperImages;
	}

	public void setWallPaperImages(List<WallPaperImage> wallPaperImages) {
		this.wallPaperImages = wallPaperImages;
	}

	public WallPaper() {
	}

	/**
	 * Keeps the passed list itself rather than a copy, so a later addWallPaperImages also appends
	 * to the caller's list.
	 */
	public WallPaper(String month, String year, String journal, List<WallPaperImage> wallPaperImages) {
		this.month = month;
		this.year = year;
		this.journal = journal;
		this.wallPaperImages = wallPaperImages;
	}

	/** 把另一期的图片接到这一期后面 */
	public void addWallPaperImages(List<WallPaperImage> images) {
		// A null batch is ignored and the current list is left unchanged.
		if (images == null) {
			return;
		}
		// Created on demand, so an issue built with a null list can still take images.
		if (wallPaperImages == null) {
			wallPaperImages = new ArrayList<WallPaperImage>();
		}
		// Adds after the existing images in the given order; duplicates are not filtered.
		wallPaperImages.addAll(images);
	}
}
