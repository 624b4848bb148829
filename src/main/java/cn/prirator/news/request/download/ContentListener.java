package cn.prirator.news.request.download;

/**
 * A content listener.
 * @param <T> The type expected to be returned from a successful get, or post
 */
public abstract class ContentListener<T> {
  /** Called before the request begins. */
  public void onPreExecute() {}
  /**
   * Called when there is a result of the request.
   */
  public abstract void onSuccess(T result);
  
  /**
   * Empty defaults, so subclasses override only these when needed; onSuccess and onError must be
   * implemented.
   */
  public void OnUploadProgress(int progress){}
  public abstract void onError(String errorCode, String errorMsg);
}
