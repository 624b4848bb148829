/*
 * Abstract network-category branch of the download exceptions; both constructors forward straight
 * to the base unchanged.
 */
package cn.prirator.news.magazine.downloader.error;

public abstract class DownloadNetworkException extends DownloadBaseException {
  private static final long serialVersionUID = 1L;

  public DownloadNetworkException(String msg, String extra) {
    super(msg, extra);
  }

  public DownloadNetworkException(String msg) {
    super(msg);
  }
}
