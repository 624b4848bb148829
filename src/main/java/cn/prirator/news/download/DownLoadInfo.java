/*
 * Serializable value object for the state of one magazine download: its id, type, error text,
 * progress, sizes and the H5 and unzip flags. DownloadManager2 fills in only the magazine id and
 * sends the object as the obj of a Handler Message. Every other field is a plain get/set pair with
 * no checks, so each field keeps whatever its setter last received.
 */
package cn.prirator.news.download;

import java.io.Serializable;

@Deprecated
public class DownLoadInfo implements Serializable{

	/**
	 * A fixed serial version lets saved instances still deserialize as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 6011672429069307146L;
		
	private String magazineId; //杂志id
	/**
	 * This field is read and written through getMagazineType and setMagazineType, not through
	 * accessors named after it.
	 */
	private int type;    //杂志类型
	private String mErrorInfo;/*错误信息*/
	private int mProgress;/*当前进度已完成的*/
	private long totalBytes;/*需要下载的总大小*/
	private boolean isH5;//是否是h5
	private boolean isUnzip;/*是否是解压中*/
	private String sectionId;/*专辑id*/
	private long h5DownLoadByte;/*h5当前已下载大小*/
	private long foldSize;//当前总文件夹大小
	
	public String getmErrorInfo() {
		return mErrorInfo;
	}
	
	public void setmErrorInfo(String mErrorInfo) {
		this.mErrorInfo = mErrorInfo;
	}
	
	public long getTotalBytes() {
		return totalBytes;
	}
	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}
	public String getMagazineId() {
		return magazineId;
	}
	public void setMagazineId(String magazineId) {
		this.magazineId = magazineId;
	}
	public int getmProgress() {
		return mProgress;
	}
	public void setmProgress(int mProgress) {
		this.mProgress = mProgress;
	}
	public boolean isH5() {
		return isH5;
	}
	public void setH5(boolean isH5) {
		this.isH5 = isH5;
	}
	public boolean isUnzip() {
		return isUnzip;
	}
	public void setUnzip(boolean isUnzip) {
		this.isUnzip = isUnzip;
	}
	public String getSectionId() {
		return sectionId;
	}
	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}
	public long getH5DownLoadByte() {
		return h5DownLoadByte;
	}
	public void setH5DownLoadByte(long h5DownLoadByte) {
		this.h5DownLoadByte = h5DownLoadByte;
	}
	public long getFoldSize() {
		return foldSize;
	}
	public void setFoldSize(long foldSize) {
		this.foldSize = foldSize;
	}
	public int getMagazineType() {
		return type;
	}
	public void setMagazineType(int type) {
		this.type = type;
	}
	
}
