/*
 * Concrete network-category download error taking only a message, so its extra stays null.
 */
package cn.prirator.news.magazine.downloader.error;

public class NetworkTimeoutException extends DownloadNetworkException {
  private static final long serialVersionUID = 1L;

  public NetworkTimeoutException(String msg) {
    super(msg);
  }
}
