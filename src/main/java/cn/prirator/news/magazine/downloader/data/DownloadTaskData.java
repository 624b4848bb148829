/*
 * Holds one download task: its magazine, source and redirect URLs, destination file, size,
 * creation time, priority, status and a key-value parameter bag reached through getParam and
 * addParam. Two tasks count as the same task when their url strings are equal, and hashCode uses
 * url alone to agree with that.
 */
package cn.prirator.news.magazine.downloader.data;

import android.util.Log;

import cn.prirator.news.model.Magazine;

public final class DownloadTaskData {

	/**
	 * Starts out non-null, but being public it can be set to null; then getParam returns null and
	 * addParam drops the pair.
	 */
	public DownloadTaskParam params = new DownloadTaskParam();
	public Magazine magazine;

	public long createTime;
	public long totalSize;
	public String fileName;
	public String filePath;
	public String url;
	public String redirectUrl;
	public int priority = DownloadPriority.NORMAL;
	public int status;
	
	public String getParam(String key) {
		DownloadTaskParam params = this.params;
		return (params != null) ? params.getParam(key) : null;
	}

	public void addParam(String key, String value) {
		DownloadTaskParam params = this.params;
		if (params != null) {
			params.addParam(key, value);
		}
	}

	
	@Override
	public boolean equals(Object o) {
		// Both urls must be non-null and equal. Two tasks with the same url but different filePath
		// are equal, while two tasks whose url is null are not. Each call logs both objects.
		if (o != null && o instanceof DownloadTaskData) {
			DownloadTaskData other = (DownloadTaskData) o;
			Log.d(" DownloadTaskData ", " other = " + other.toString());
			Log.d(" DownloadTaskData ", " this = " + this.toString());
			return (this.url != null && other.url != null && this.url
					.equals(other.url));
		}
		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	/**
	 * 返回表示本类对象的字符串.
	 * 
	 * @return 字符串.
	 */
	@Override
	public String toString() {
		return this.getClass().getSimpleName() + " [url = " + this.url
				+ ", filePath = " + this.filePath + "]";
	}
}
