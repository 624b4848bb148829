/*
 * Concrete network-category download error taking only a message, so its extra stays null.
 */
package cn.prirator.news.magazine.downloader.error;

public class NetworkInvalidException extends DownloadNetworkException {
  private static final long serialVersionUID = 1L;

  public NetworkInvalidException(String msg) {
    super(msg);
  }
}
