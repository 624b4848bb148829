/*
 * Concrete logic-category download error with only a message; extra stays null.
 */
package cn.prirator.news.magazine.downloader.error;

public class NoMemoryException extends DownloadLogicException {
  private static final long serialVersionUID = 1L;

  public NoMemoryException(String msg) {
    super(msg);
  }
}
