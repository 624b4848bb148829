/*
 * Data-category download error that keeps an int status code alongside its message; its extra
 * stays null.
 */
package cn.prirator.news.magazine.downloader.error;

public class InvalidContentException extends DownloadDataException {
  private static final long serialVersionUID = 1L;

  private int statusCode;

  public InvalidContentException(String msg, int statusCode) {
    super(msg);
    this.statusCode = statusCode;
  }

  public int getStatusCode() {
    return statusCode;
  }
}
