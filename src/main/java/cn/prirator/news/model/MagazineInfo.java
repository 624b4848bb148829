/*
 * Lighter magazine listing record than Magazine, with a plain getter and setter for each private
 * field. Release date, journal, sizes and byte counts are ints here, whereas Magazine keeps them
 * as strings or longs. isDelete is a Boolean object, so it stays null until it is set.
 */
package cn.prirator.news.model;

public class MagazineInfo {
	private String magazineId; // 期刊index
	private String title; // 标题
	private String description; // 描述
	/**
	 * releaseDate is an int here while Magazine stores it as a String, so moving a value between
	 * the two needs a conversion.
	 */
	private int releaseDate; // 发布日期
	private int magazineType; // 类型
	private int deviceType; // 设备类型
	private int journal; // 期号
	private int size; // 包大小
	private int idfSize; // 包大小
	private int bytes; // 流量
	/**
	 * idfBytes is an int, so it cannot hold values above 2,147,483,647. Magazine keeps its
	 * idfBytes as a long.
	 */
	private int idfBytes; // 总字节数
	private String cover; // 图片
	private String bestVersion; // 最新版本号
	/**
	 * 标签
	 */
	private int label;
	/**
	 * 伪删除功能
	 */
	private Boolean isDelete;

	
	public String getMagazineId() {
		return magazineId;
	}

	public void setMagazineId(String magazineId) {
		this.magazineId = magazineId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(int releaseDate) {
		this.releaseDate = releaseDate;
	}

	public int getMagazineType() {
		return magazineType;
	}

	public void setMagazineType(int magazineType) {
		this.magazineType = magazineType;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getJournal() {
		return journal;
	}

	public void setJournal(int journal) {
		this.journal = journal;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getIdfSize() {
		return idfSize;
	}

	public void setIdfSize(int idfSize) {
		this.idfSize = idfSize;
	}

	public int getBytes() {
		return bytes;
	}

	public void setBytes(int bytes) {
		this.bytes = bytes;
	}

	public int getIdfBytes() {
		return idfBytes;
	}

	public void setIdfBytes(int idfBytes) {
		this.idfBytes = idfBytes;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getBestVersion() {
		return bestVersion;
	}

	public void setBestVersion(String bestVersion) {
		this.bestVersion = bestVersion;
	}
	
	public int getLabel() {
		return label;
	}

	public void setLabel(int label) {
		this.label = label;
	}

	/**
	 * Returns the boxed value, which may be null. Using it directly in a boolean test unboxes it
	 * and throws NullPointerException when it was never set.
	 */
	public Boolean getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Boolean isDelete) {
		this.isDelete = isDelete;
	}

}
