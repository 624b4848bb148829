/*
 * Serializable magazine entity holding catalogue data, download progress and local-state flags,
 * with status codes grouped in nested constant classes. Identity rests on magId alone: equals and
 * hashCode compare only that field. Two objects with the same id but different download state are
 * therefore equal and collapse into one entry in a hash-based set. getIdfSize falls back to size
 * when no separate IDF size is stored. Status fields are plain ints, so the constants document the
 * values but do not restrict what a setter accepts.
 */
package cn.prirator.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 杂志实体类
 */
public class Magazine implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored magazines readable across compatible changes to the
	 * field set.
	 */
	private static final long serialVersionUID = 4669240906250502761L;

	public static final int DOWN_LOAD_SECTION_SIZE = 6;
	
	/**
	 * These two-state codes are separate from the five-state DownloadStatus codes below. Here 0
	 * and 1 mean pause and finish, while in DownloadStatus 0 is INIT and 1 is CONNECTING.
	 */
	public static final int DOWN_LOAD_PAUSE = 0;
	public static final int DOWN_LOAD_FINISH = 1;	
	
	/**杂志类型*/
	public static class MagazineType{
		/**
		 * Type codes numbered 0 to 5, with 0 reserved for an unrecognised type.
		 */
		public static final int UNKNOW = 0;
		public static final int FASHION = 1;
		public static final int SPECIAL = 2;
		public static final int GIRL_FASHION = 3;
		public static final int GIRL_SPECIAL = 4;
		public static final int SPECILA_COMMON = 5;
		
	}
	
	/**判断手机分辨率*/
	public static class DeviceType{	
		/**小屏*/
		public static final int SMALL_SCREEN = 0;
		/**中屏*/
		public static final int MIDDLE_SCREEN = 1;
		/**大屏*/
		public static final int LARGE_SCREEN = 2;
		/**巨屏*/
		public static final int HUGE_SCREEN = 3;
	}

	/**下载状态*/
	public static class DownloadStatus {
		/**
		 * Lifecycle codes held in downLoadStatus, which every new Magazine starts at INIT.
		 */
		public static final int INIT = 0;
		public static final int CONNECTING = 1;
		public static final int DOWNLOADING = 2;
		public static final int PAUSED = 3;
		public static final int FINISHED = 4;
	}
	/**是否H5*/
	public static final int ISH5 = 1;
	
	/**判断是杂志是否需要更新*/
	public static final int ISNEEDUPDATE = 1;
	
	/**杂志类型*/
	public static final int MAGAZINE_TYPE_IDF = 0;
	/**
	 * Shares the value 1 with ISH5 and ISNEEDUPDATE; these are separate names, not distinct
	 * values.
	 */
	public static final int MAGAZINE_TYPE_H5 = 1;
	
	/**
	 * Values for isUncompress: 1 marks uncompressed and 0 compressed. ISDELETED below also uses 1.
	 */
	public static final int ISUNCOMPRESS = 1;
	public static final int ISCOMPRESS = 0;
	public static final int ISDELETED = 1;
	/**
	 * Every new Magazine starts at DownloadStatus.INIT, which is 0.
	 */
	private int downLoadStatus = DownloadStatus.INIT;
	
	
	/**杂志类型*/
	private int magType;
	/**杂志id*/
	private String magId;
	/**杂志描述*/
	private String description;
	/**期数*/
	private String journal;
	/**适用的机型大小*/
	private int deviceType;
	/**播放地址*/
	private String address;
	/**idf播放地址*/
	private String idfAddress;
	
	/**总共需要下载的大小*/
	private long totalBytes;
	
	/**是否已解压*/
	private int isUncompress;
	
	
	/** m3u流量文件大小，单位k */
	private int bytes;
	/** idf流量文件大小，单位k */
	private long idfBytes;
	
	/**是否需要删除*/
	private boolean isNeedDeleted = false;
	/**
	 * Int counterpart of the boolean isNeedDeleted. The two fields are stored and set
	 * independently.
	 */
	private int isDeleted;
	
	
	/**发布时间*/
	private String releaseDate;
	/**封面图片地址*/
	private String cover;
	
	/**最新版本号*/
	private String bestVersion;
	/**是否是H5杂志*/
	private int isH5;
	/**章节信息*/
	private List<MagazineChapter> chapters;
	/**是否需要更新*/
	private int isNeedUpdate;
	
	/**杂志标题*/
	private String title;
	/**大小*/
	private String size;
	/**大小IDF*/
	private String idfSize;
	/***分享标题**/
	private String shareTitle;
	/**杂志状态*/
	private int magazineState;
	
	/** 跳转的URL **/
	private String redirectUrl;
	
	/**是否h5杂志文件检测过了*/
	private boolean isH5FileChecked;
	
	
	public int getMagType() {
		return magType;
	}

	public void setMagType(int magType) {
		this.magType = magType;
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

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getJournal() {
		return journal;
	}

	public void setJournal(String journal) {
		this.journal = journal;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
	
	/**
	 * Returns idfSize unless it is null or empty, and returns size in that case. For example,
	 * idfSize "" and size "12M" give "12M". Setting an empty IDF size therefore reads back as the
	 * plain size.
	 */
	public String getIdfSize() {
		return idfSize == null || "".equals(idfSize) ? size : idfSize;
	}

	public void setIdfSize(String idfSize) {
		this.idfSize = idfSize;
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


	/**
	 * Returns the same constant as getSerialVersionUID further down; the two differ only in
	 * capitalisation.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Static accessor for DOWN_LOAD_SECTION_SIZE, which is always 6.
	 */
	public static int getDownLoadSectionSize() {
		return DOWN_LOAD_SECTION_SIZE;
	}
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getBytes() {
		return bytes;
	}

	public void setBytes(int bytes) {
		this.bytes = bytes;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getIdfAddress() {
		return idfAddress;
	}

	public void setIdfAddress(String idfAddress) {
		this.idfAddress = idfAddress;
	}

	public long getIdfBytes() {
		return idfBytes;
	}

	public void setIdfBytes(long idfBytes) {
		this.idfBytes = idfBytes;
	}

	public String getMagId() {
		return magId;
	}

	public void setMagId(String magId) {
		this.magId = magId;
	}
	

	public int getMagazineState() {
		return magazineState;
	}

	public void setMagazineState(int magazineState) {
		this.magazineState = magazineState;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public int getDownLoadStatus() {
		return downLoadStatus;
	}

	public void setDownLoadStatus(int downLoadStatus) {
		this.downLoadStatus = downLoadStatus;
	}

	/**
	 * totalBytes is a long while bytes is an int. The setter stores whatever it receives without
	 * checks.
	 */
	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public int getIsUncompress() {
		return this.isUncompress;
	}

	public void setIsUncompress(int isUncompress) {
		this.isUncompress = isUncompress;
	}

	public int getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	public boolean isNeedDeleted() {
		return isNeedDeleted;
	}

	public void setNeedDeleted(boolean isNeedDeleted) {
		this.isNeedDeleted = isNeedDeleted;
	}
	
	

	// -------------Equals&Hashcode--------------
	@Override
	public int hashCode() {
		// Yields 31 * 1 + magId.hashCode(), or 31 when magId is null. This matches equals, so
		// equal magazines share a hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((magId == null) ? 0 : magId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Two objects are equal only when they have the same runtime class and the same magId, and
		// two null ids count as equal. The getClass check means a subclass instance never equals a
		// Magazine.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Magazine other = (Magazine) obj;
		if (magId == null) {
			if (other.magId != null)
				return false;
		} else if (!magId.equals(other.magId))
			return false;
		return true;
	}

	public int getIsH5() {
		return isH5;
	}

	public void setIsH5(int isH5) {
		this.isH5 = isH5;
	}


	public List<MagazineChapter> getChapters() {
		return chapters;
	}

	public void setChapters(List<MagazineChapter> chapters) {
		this.chapters = chapters;
	}

	public int getIsNeedUpdate() {
		return isNeedUpdate;
	}

	public void setIsNeedUpdate(int isNeedUpdate) {
		this.isNeedUpdate = isNeedUpdate;
	}


	@Override
	public String toString() {
		// super.toString() calls the overridden hashCode, so the prefix is the class name and the
		// magId-based hash in hex. For example, a null magId gives @1f.
		return super.toString() +" Magazine[ magId = " + magId + " journal = " + journal + " address = " + address + " downLoadStatus = " + downLoadStatus +" ]";
	}

	/**
	 * Follows the is/set naming pattern: the isH5FileChecked field is read by isH5FileChecked()
	 * and written by setH5FileChecked().
	 */
	public boolean isH5FileChecked() {
		return isH5FileChecked;
	}

	public void setH5FileChecked(boolean isH5FileChecked) {
		this.isH5FileChecked = isH5FileChecked;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
	
}
