/*
 * Single-method callback interface that is handed one int, the pending count.
 */
package cn.prirator.news.magazine.downloader.listener;

public interface onDownloadCountChangedListener {

  public void onDownloadCountChanged(int pendingCount);

}
