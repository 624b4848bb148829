/*
 * Callback interface of seven void methods, each receiving the affected DownloadTask; onTaskError
 * is the only one that also receives a Throwable.
 */
package cn.prirator.news.magazine.downloader.listener;

import cn.prirator.news.magazine.downloader.DownloadTask;

public interface OnDownloadTaskStatusChangedListener {

  void onTaskAdded(DownloadTask task);

  void onTaskUpdate(DownloadTask task);

  void onTaskBegin(DownloadTask task);

  void onTaskDeleted(DownloadTask task);

  void onTaskError(DownloadTask task, Throwable throwable);

  void onTaskPaused(DownloadTask task);

  void onTaskDone(DownloadTask task);

}
