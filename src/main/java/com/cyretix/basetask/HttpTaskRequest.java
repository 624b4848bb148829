/*
 * Runs an HTTP task through the HttpTaskBase hooks and turns each outcome into a call on an
 * optional IHttpTaskListener, guided by an optional StateViewDisplayOptions. Instances are made
 * only through Builder; the constructor passes the context to the base and registers the listener
 * there too. On a failure or exception, when the options ask for multiple runs and the inherited
 * counter mCurrentTaskExeTimes has not passed TASK_TIMEOUT_RUN_TIME_MAX, the listener is asked to
 * fetch again through _onAgainTask instead of being told of the failure. A request built without
 * options never retries.
 */
package com.cyretix.basetask;

import android.content.Context;

import com.cyretix.basetask.widget.StateViewDisplayOptions;
import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.IHttpTaskListener;
import com.cyretix.util.Logger;

/**封装了与请求布局显示相关的内容，并加入IHttpTaskListenr处理的结果回调*/
public class HttpTaskRequest extends HttpTaskBase {
	
	private final String TAG = "HttpTaskNoraml";
	
	/**
	 * Optional; each predicate below checks it for null, and hasRetryLeft relies on being called
	 * only after isTaskExeMultiple has done so.
	 */
	private final StateViewDisplayOptions options;
	/**
	 * Optional; every callback into it is null-checked.
	 */
	private final IHttpTaskListener<RrtMsg> mTaskListener;
	private final boolean isComeIntoErrorNetwork ;	
	
	private HttpTaskRequest(Builder builder) {
		super(builder.mContext);
		this.options = builder.options;
		this.mTaskListener = builder.mTaskListener;
		this.isComeIntoErrorNetwork = builder.isComeIntoErrorNetwork;
		// Copied into the base class field as well, so the base sees the same choice made on the
		// Builder.
		this.isBaseComeIntoErrorNetwork = isComeIntoErrorNetwork;
		// Hands the listener to the base too, in addition to the local copy used by the hooks
		// below.
		setTaskListener(mTaskListener);
		
	}
	
	@Override
	protected void onPostExecute(RrtMsg result) {
		super.onPostExecute(result);
	}
	
	@Override
	public void doShowLoading() {
		// Dialog style wins, then the included-layout style; null options or any other style fall
		// through to showNullLoadingView.
		if(isShowDialogLoadingStyle()){
			showDialogLoading();
		}else if(isDefaultIncludeLoadingStyle()){
			showIncludeLayoutLoading();
		}else {
			showNullLoadingView();
		}
	}
	
	@Override
	public void doCancleTask() {
		Logger.i(TAG, "doCancleTask come into");
	}

	@Override
	public void doInValidNetWorkStatue() {
		Logger.i(TAG, "doValidNetWorkStatue come into");
		showErrorNetwork();
		
		if (mTaskListener != null) {
			mTaskListener._onInvalidNetWork();
		}
	}

	@Override
	public void doDismissDialog() {
		// Null options count as not included, so the dismiss path runs for them.
		if (!isDefaultIncludeLoadingStyle()) {
			dismissLoadingViewDialog();
		}
	}
	
	@Override
	public void doResultSuccess(RrtMsg result) {
		// result is dereferenced here, so the base must not pass null.
		Logger.i(TAG,"doResultSuccess come into-- >"+result.getMessage());
		showDialogSuccessByOption();
		
		if (mTaskListener != null) {
			mTaskListener._onResultSuccess(result);
		}
	}
	
	@Override
	public void doResultFail(RrtMsg result) {
		// Read before the retry check, so a null result throws even when a retry would follow.
		String info = result.getMessage();
		Logger.i(TAG,"doResultFail come into-->");
		// isTaskExeMultiple is checked first so hasRetryLeft never sees null options. On a retry
		// the method returns without showing the failure or calling _onResultFail; the listener
		// only hears _onAgainTask.
		if (isTaskExeMultiple() && hasRetryLeft()) {
			exeMultipleTaskByOption();
			return;
		}
		
		showExceptionView(info);
		if (mTaskListener != null)
			mTaskListener._onResultFail(result);
	}
	
	@Override
	public void doResultNoData(RrtMsg result) {
		Logger.i(TAG,"doResultNoData come into-->"+result.getMessage());
		// A no-data result runs both the success display and the fail display with the message
		// before the listener's _onResultNoData.
		showDialogSuccessByOption();
		showDialogFailViewByOptions(result.getMessage());
		if (mTaskListener != null) {
			mTaskListener._onResultNoData(result);
		}
	}
	
	@Override
	public void doResultException(String exceptionMsg) {
		Logger.i(TAG,"doResultException come into");
		// Same retry gate as doResultFail; only when retries run out does the message reach the
		// fail display and _onResultException.
		if (isTaskExeMultiple() && hasRetryLeft()) {
			exeMultipleTaskByOption();
			return;
		}
		showExceptionView(exceptionMsg);
		if (mTaskListener != null) {
			mTaskListener._onResultException();
		}
	}
	
	@Override
	public void doAgaginObtainData() {
		Logger.i(TAG,"doAgaginObtainData come into");
		if (mTaskListener != null) {
			mTaskListener._onAgainTask();
		}
	}
	
	@Override
	public void doSomething() {
		Logger.i(TAG,"doSomething come into");
		if (mTaskListener != null) {
			mTaskListener._onDoSomething();
		}
	}
	
	/**
	 * Performs one retry: refreshes the limit from options, then, if the counter is still within
	 * it, asks the listener to fetch again and advances the counter. Example: getTaskExeTimes() 3
	 * with the counter at 3 gives 3 <= 3, so _onAgainTask fires and the counter becomes 4; the
	 * next failure finds 4 <= 3 false and is reported instead.
	 */
	private void exeMultipleTaskByOption() {
		if (options != null) {
			// A zero or negative count leaves the inherited limit as it was.
			if (options.getTaskExeTimes()>0) {
				TASK_TIMEOUT_RUN_TIME_MAX = options.getTaskExeTimes();
			}
			if (isTaskExeMultiple()) {
				if (mCurrentTaskExeTimes <= TASK_TIMEOUT_RUN_TIME_MAX) {
					doAgaginObtainData();
					mCurrentTaskExeTimes++;
				}
			}
		}
	}
	private boolean isTaskExeMultiple(){
		return (options != null) && (options.isTaskExeMultiple() || options.getTaskExeTimes() >0);
	}
	/**
	 * Precondition: options is non-null, which callers ensure by checking isTaskExeMultiple first.
	 * Also updates the shared limit as a side effect.
	 */
	private boolean hasRetryLeft(){
		if (options.getTaskExeTimes()>0) {
			TASK_TIMEOUT_RUN_TIME_MAX = options.getTaskExeTimes();
		}
		return mCurrentTaskExeTimes <= TASK_TIMEOUT_RUN_TIME_MAX;
	}
	
	private void showExceptionView(String resultMsg) {
		showDialogFailViewByOptions(resultMsg);
	}
	
	private boolean isShowErrorNetwork(){
		return (options != null) && options.isShowErrorNetwork();
	}
	
	private void showDialogSuccessByOption(){
	}
	
	private void showErrorNetwork(){
        showDialogErrorNetWorkViewByOptions();
        if (!isShowErrorNetwork()) {
		}
	}
	
	private boolean isDefaultIncludeLoadingStyle(){
		return (options != null) 
				&& StateViewDisplayOptions.LoadingStyle.layoutInclude == options.getLoadingStyle();
	}
	
	private boolean isShowDialogLoadingStyle(){
		return (options != null) 
				&& StateViewDisplayOptions.LoadingStyle.dialog == options.getLoadingStyle();
	}
	
	private void showErrorNetworkView() {
	}

	private void showStateViewByItemCount(String msg) {
	}
	
	private void showErrorNetworkViewByItemCount() {
	}
	
	
	private boolean isShowNetworkView(){
		return (options != null) 
				&& options.isShowErrorNetwork();
	}
	private boolean isNotNullOptions1(){
		return (options != null);
	}
	
	
	private void showIncludeLayoutLoading() {
	}

	private void showNullLoadingView(){
	}
	
	private void showDialogLoading(){
		if (!isNotNullOptions1()) return;
		if (!options.isShowLoading()) return;
	}

	private void dismissLoadingViewDialog(){
		
	}

	public void onExceptionDissmissDialog(){
		
	}
	
	private void showDialogErrorNetWorkViewByOptions(){
		if (!isNotNullOptions1()) return;
		if (!isShowToastTips()) return;
	}

	private void showDialogFailViewByOptions(String resultMsg){
		if (!isNotNullOptions1()) return;
		if (!isShowDialogStatus()) return;
	}
	
	private boolean isShowDialogStatus(){
		return (options != null) 
				&& options.isShowDialogInfo();
	}
	private boolean isShowToastTips(){
		return (options != null) 
				&& options.isShowToastInfo();
	}
	private boolean isBothShowStatusView(){
		return (options != null) 
				&& options.isShowBothStatusView();
	}
	
	/**
	 * Only the context is required; options and listener stay null unless set.
	 */
	public static class Builder {
		private Context mContext;
		private StateViewDisplayOptions options;
		private IHttpTaskListener<RrtMsg> mTaskListener;
		private boolean isComeIntoErrorNetwork = true;

		public Builder(Context context) {
			this.mContext = context;
		}

		/**只做停留界面和统一UI的*/
		public Builder setDisplayOptions(StateViewDisplayOptions options) {
			this.options = options;
			return this;
		}

		/**仅仅只是回调展现*/
		public Builder setTaskListener(
				IHttpTaskListener<RrtMsg> taskListener) {
			mTaskListener = taskListener;
			return this;
		}
		
		/**默认为ture*/
		public Builder setComeIntoErrorNetwork(boolean isComeInto) {
			this.isComeIntoErrorNetwork = isComeInto;
			return this;
		}

		public HttpTaskRequest build() {
			
			// Fields are copied into final fields, so later builder changes do not affect a
			// request already built.
			return new HttpTaskRequest(this);
		}
	}
	
}
