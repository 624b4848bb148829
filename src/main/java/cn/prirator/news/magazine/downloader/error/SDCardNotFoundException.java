/*
 * Concrete logic-category download error taking only a message, so its extra stays null.
 */
package cn.prirator.news.magazine.downloader.error;

public class SDCardNotFoundException extends DownloadLogicException {
  private static final long serialVersionUID = 1L;

  public SDCardNotFoundException(String msg) {
    super(msg);
  }
}
