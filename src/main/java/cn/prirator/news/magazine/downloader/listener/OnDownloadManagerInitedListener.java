/*
 * Single-method callback interface whose onInitDone takes no arguments and returns nothing.
 */
package cn.prirator.news.magazine.downloader.listener;

public interface OnDownloadManagerInitedListener {

  public void onInitDone();

}
