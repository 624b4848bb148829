/*
 * Concrete logic-category download error taking only a message, so its extra stays null.
 */
package cn.prirator.news.magazine.downloader.error;

public class FileBrokenException extends DownloadLogicException {
  private static final long serialVersionUID = 1L;

  public FileBrokenException(String msg) {
    super(msg);
  }
}
