/*
 * Abstract logic-category branch of the download exceptions; both constructors forward to the base
 * unchanged.
 */
package cn.prirator.news.magazine.downloader.error;

public abstract class DownloadLogicException extends DownloadBaseException {
  private static final long serialVersionUID = 1L;

  public DownloadLogicException(String msg, String extra) {
    super(msg, extra);
  }

  public DownloadLogicException(String msg) {
    super(msg);
  }
}
