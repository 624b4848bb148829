/*
 * Abstract data-category branch of the download exceptions; both constructors forward to the base
 * unchanged.
 */
package cn.prirator.news.magazine.downloader.error;

public abstract class DownloadDataException extends DownloadBaseException {
  private static final long serialVersionUID = 1L;

  public DownloadDataException(String msg, String extra) {
    super(msg, extra);
  }

  public DownloadDataException(String msg) {
    super(msg);
  }
}
