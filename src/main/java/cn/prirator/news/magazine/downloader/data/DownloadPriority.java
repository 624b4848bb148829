/*
 * Integer download priority levels, from lowest (0) to highest (2); DownloadTaskData starts each
 * task at NORMAL.
 */
package cn.prirator.news.magazine.downloader.data;

public class DownloadPriority {
	
	public static final int MIN = 0;
	public static final int NORMAL = 1;
	public static final int MAX = 2;
}
