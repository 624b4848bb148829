/*
 * Abstract base whose three hooks a subclass maps to GET, POST and upload, plus nested listeners
 * for results, a pre-start notice and upload progress, each extending the last.
 */
package cn.prirator.news.request.download;

public abstract class BaseHttpManager {
	
	protected abstract void get();
	protected abstract void post();
	protected abstract void upload();
	
	public interface IRequestListener {
		public void onSuccess(ResultInfo result);
		public void onError(String errorCode, String errorMsg);
	}
	
	public interface IPreRequestListener extends IRequestListener{
		public void onPreExecute();
	}
	public interface IUploadFileListener extends IPreRequestListener{
		public void OnUploadProgress(int progress);
	}
	
}
