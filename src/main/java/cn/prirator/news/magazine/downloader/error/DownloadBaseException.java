/*
 * Root checked exception for downloader errors, carrying a message plus an optional extra string
 * that getExtra returns, null when omitted.
 */
package cn.prirator.news.magazine.downloader.error;

public abstract class DownloadBaseException extends Exception {
  private static final long serialVersionUID = 1L;

  private String mExtra;

  public DownloadBaseException(String msg) {
    this(msg, null);
  }

  public DownloadBaseException(String msg, String extra) {
    super(msg);
    mExtra = extra;
  }

  public String getExtra() {
    return mExtra;
  }
}
