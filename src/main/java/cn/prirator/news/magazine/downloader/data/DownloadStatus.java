/*
 * Integer codes 0 through 9 for the states and events of a download, from NONE to REMOVE.
 */
package cn.prirator.news.magazine.downloader.data;

public class DownloadStatus {
	
	public static final int NONE = 0;
	public static final int WAITING = 1;
	public static final int DOWNLOADING = 2;
	public static final int PAUSED = 3;
	public static final int FAILED = 4;
	public static final int DONE = 5;
	public static final int BROKEN = 6;
	public static final int BEGIN = 7;
	public static final int ADD = 8;
	public static final int REMOVE = 9;
}
