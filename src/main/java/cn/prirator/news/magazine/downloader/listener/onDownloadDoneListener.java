/*
 * Single-method callback interface taking a DownloadTask and returning a boolean result.
 */
package cn.prirator.news.magazine.downloader.listener;

import cn.prirator.news.magazine.downloader.DownloadTask;

public interface onDownloadDoneListener {

  public boolean onDownloadDoneCallback(DownloadTask task);

}
