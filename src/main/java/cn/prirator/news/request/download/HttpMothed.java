package cn.prirator.news.request.download;

/**
 * DOWNLOAD is not dispatched by HttpManager.execute, so such a request ends after preExecute.
 */
public enum HttpMothed {
	GET,POST,DOWNLOAD,UPLOAD;
}
