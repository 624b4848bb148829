/*
 * Contract for a download task, with quit() and switchTo().
 */
package cn.prirator.news.download;

/**
 * 取消，暂停，重新开启的接口
 * 
 */
@Deprecated
public interface IDownloadSwitch {

	public void quit();

	public void switchTo();
}
