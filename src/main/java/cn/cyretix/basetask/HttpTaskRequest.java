/*
 * Drives the UI for one HTTP task: a nested Builder collects optional display options, a state
 * view, a pull-to-refresh view and a listener. On their final path, the result hooks (success, no
 * data, fail, exception, invalid network) reset the pull view, show the outcome in a center
 * dialog, the state view or a small top notice depending on the options and on whether the list
 * already has rows, then notify the listener. Fail and exception first retry through
 * doAgaginObtainData while the counter is within the limit. One lazily created dialog serves every
 * state, and the pull mode saved when pulling is disabled is restored on retry.
 */
package cn.cyretix.basetask;

import android.content.Context;
import android.view.View;

import cn.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.daldavik.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.mireza.R;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateDialog;
import cn.cyretix.basetask.widget.StateViewDisplayOptions;
import cn.cyretix.basetask.widget.StateViewDisplayOptions.LoadingStyle;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.IHttpTaskListener;
import cn.cyretix.util.Logger;

public class HttpTaskRequest extends HttpTaskBase
{
	private final String TAG = "HttpTaskNoraml";
	private final StateViewDisplayOptions options;   // 设置项
	private final NormalStateView vNormalStateView;  // view状态
	private final PullToRefreshBase<?> mPullToRefreshBase;
	private final IHttpTaskListener<RrtMsg> mTaskListener;
	/**
	 * Created on first need by the loading, network-error or fail-dialog path, then reused for
	 * every later dialog state; the success and dismiss paths act only once it exists.
	 */
	private StateDialog vStateDialog;
	private final boolean isComeIntoErrorNetwork;
	/**
	 * Pull mode saved just before pulling is disabled; it stays null until the first disable, and
	 * while null doAgaginObtainData leaves the mode alone.
	 */
	private Mode mCurrentMode;

	private HttpTaskRequest(Builder mBuilder) {        
		super(mBuilder.mContext);
		this.options = mBuilder.options;         
		this.vNormalStateView = mBuilder.vNormalStateView;         
		this.mPullToRefreshBase = mBuilder.mPullToRefreshBase;         
		this.mTaskListener = mBuilder.mTaskListener;         
		this.isComeIntoErrorNetwork = mBuilder.isComeIntoErrorNetwork;
		// Copies the flag into the inherited field so the base class reads the builder's value,
		// which defaults to true.
		isBaseComeIntoErrorNetwork=isComeIntoErrorNetwork; 
		// Passes the same listener to the base class's setter too; this class also calls it
		// directly from the outcome hooks.
		setTaskListener(mTaskListener);

		// The state view gets a back-reference to this request and the options only when one was
		// supplied; each later use of it goes through a null check.
		if (vNormalStateView != null) {
			this.vNormalStateView.setHttpTaskRequest(this);
			this.vNormalStateView.setOptions(options);
		}    
	}

	@Override
	protected void onPostExecute(RrtMsg result) {
		super.onPostExecute(result);
	}

	@Override
	public void doShowLoading() {

		// A list that already shows rows keeps them visible instead of being covered by loading;
		// with three rows, for example, this returns early whatever the options say.
		if (mPullToRefreshBase != null && getChildCount() > 0) {     // 类型view 并且有数据 ，不显示loading
			return;
		}
		if (options != null && !options.isShowLoading()) { 
			return;
		}  
		// The state view is made visible before the style is chosen, so it shows even when the
		// dialog style is used.
		if (vNormalStateView != null) {		  
			vNormalStateView.setVisibility(View.VISIBLE); 			 
		}
		// Dialog style wins; the include style also needs a state view, and anything else,
		// including null options, falls to the last branch.
		if (isShowDialogLoadingStyle()) {    // 正在加载dialog 中央提示框     
			showDialogLoading();      		          
		} else if (isDefaultIncludeLoadingStyle()&& isNotNullStateView()) {   // 默认的加载loading View
			showIncludeLayoutLoading();  
		} else {  																				// 空白loading : 有数据列表页面空白loading
			showNullLoadingView();
		} 

	}
	@Override
	public void doCancleTask() {
		Logger.i(TAG,"doCancleTask come into");
	}

	@Override
	public void doInValidNetWorkStatue() {
		Logger.i(TAG, "doValidNetWorkStatue come into");
		pullToRefreshStatusReset();
		changePullToRefreshMode();
		showErrorNetwork();
		if (mTaskListener != null) {
			mTaskListener._onInvalidNetWork();
		}
	}
	/**
	 * With a pull view, pulling is disabled only when the list is empty, so rows already loaded
	 * can still be refreshed by pulling; without one, disablePullToRefresh returns at its own null
	 * check.
	 */
	private void changePullToRefreshMode() {
		if(isListTypeView()){
			if(getChildCount()==0){
				disablePullToRefresh();
			}	
		}else{
			disablePullToRefresh();
		}	
	}

	private void disablePullToRefresh() {
		if (mPullToRefreshBase != null) {
			// The mode is saved first so doAgaginObtainData can restore it on retry.
			mCurrentMode = mPullToRefreshBase.getMode();
			mPullToRefreshBase.setMode(Mode.DISABLED);
		}

	}
	@Override
	public void doDismissDialog() {
		// Under the include style the loading shows inside the state view rather than the dialog,
		// so the dialog is left alone.
		if(!isDefaultIncludeLoadingStyle()){
			dismissLoadingViewDialog();
		}

	}

	@Override
	public void doResultSuccess(RrtMsg result) {
		Logger.i(TAG, "doResultSuccess come into-- >"+result.getMessage());
		// Dismisses any dialog and shows the success state in it only if the options ask for it;
		// the state view then switches to success and is hidden.
		showDialogSuccessByOption();
		pullToRefreshStatusReset();
		if (this.isNotNullStateView()) {
			vNormalStateView.showResultSucessView();  
			vNormalStateView.setVisibility(View.GONE);
		}
		if (mTaskListener != null) {
			mTaskListener._onResultSuccess(result);
		}
	}

	@Override
	public void doResultFail(RrtMsg result) {

		String info =result.getMessage(); 
		Logger.i(TAG, "doResultFail come into-->");
		// The retry check comes first: while retries remain, another run is requested through
		// doAgaginObtainData instead of resetting the pull view or reporting failure, so the
		// listener's fail callback fires only after the last attempt.
		if (hasTaskExeTimesLeft()) {
			exeMultipleTaskByOption();
		} else {
			pullToRefreshStatusReset();
			changePullToRefreshMode();
			showExceptionView(info);			
			if (mTaskListener != null) {
				mTaskListener._onResultFail(result);
			}
		}    

	}

	

	@Override
	public void doResultNoData(RrtMsg result) {
		Logger.i(TAG, "doResultNoData come into-->"+result.getMessage());
		// The success dialog shown here is dismissed again by showDialogFailViewByOptions below,
		// which then shows the message as a fail view only when dialog info is enabled.
		showDialogSuccessByOption();
		pullToRefreshStatusReset();
		changePullToRefreshMode();
		if (this.isNotNullStateView()) {
			vNormalStateView.showNoDataView();
		}
		showDialogFailViewByOptions(result.getMessage());
		if (mTaskListener != null) {
			mTaskListener._onResultNoData(result);
		}       

	}

	@Override
	public void doResultException(String exceptionMsg) {
		Logger.i(TAG, "doResultException come into");
		// Same retry rule as doResultFail, but the listener's exception callback receives no
		// message.
		if (hasTaskExeTimesLeft()) {
			exeMultipleTaskByOption();
		} else {
			pullToRefreshStatusReset();
			changePullToRefreshMode();
			showExceptionView(exceptionMsg);
			if (mTaskListener != null) {
				mTaskListener._onResultException();
			}
		}
	}

	@Override
	public void doAgaginObtainData() {
		Logger.i(TAG, "doAgaginObtainData come into");
		if (mTaskListener != null) {
			mTaskListener._onAgainTask();
		}
		// Restores the mode saved by disablePullToRefresh; when pulling was never disabled the
		// current mode is kept.
		if (mPullToRefreshBase != null&&mCurrentMode!=null) {
			mPullToRefreshBase.setMode(mCurrentMode);
		}
	}

	@Override
	public void doSomething() {
		Logger.i(TAG, "doSomething come into");
		if (mTaskListener != null) {
			mTaskListener._onDoSomething();
		}
	}

	/**
	 * Repeats the check made by hasTaskExeTimesLeft, so when called right after it the retry runs;
	 * the counter goes up only after doAgaginObtainData returns.
	 */
	private void exeMultipleTaskByOption() {
		if (options != null) {
			if (options.getTaskExeTimes() > 0) {
				TASK_TIMEOUT_RUN_TIME_MAX = options.getTaskExeTimes();
			}
			if (isTaskExeMultiple() && mCurrentTaskExeTimes <= TASK_TIMEOUT_RUN_TIME_MAX) { // 任务可以多次
				doAgaginObtainData();
				mCurrentTaskExeTimes++;
			}
		}
	}

	private boolean isTaskExeMultiple() {
		// A positive run count in the options allows retries even when the multiple flag is off.
		return (options != null && (options.isTaskExeMultiple() || options.getTaskExeTimes() > 0));
	}

	/**
	 * Overwrites the inherited limit whenever the options give a positive count. With a limit of 2
	 * and a counter starting at 0, failures at counts 0, 1 and 2 each retry because the test is
	 * <=, and the next failure takes the final path.
	 */
	private boolean hasTaskExeTimesLeft() {
		if (options != null && options.getTaskExeTimes() > 0) {
			TASK_TIMEOUT_RUN_TIME_MAX = options.getTaskExeTimes();
		}
		return isTaskExeMultiple() && mCurrentTaskExeTimes <= TASK_TIMEOUT_RUN_TIME_MAX;
	}

	private void showExceptionView(String resultMsg) {

		// The dialog is handled first in every case; a list view then picks the full or small top
		// state by row count, while other screens use the full exception view.
		showDialogFailViewByOptions(resultMsg);
		if (isListTypeView()) {
			showStateViewByItemCount(resultMsg);
		} else {
			if (vNormalStateView != null) {    
				vNormalStateView.showResultExceptionView(resultMsg);
			}
		}	
	}

	private boolean isShowErrorNetwork() {
		return (vNormalStateView != null && options != null && options.isShowErrorNetwork());
	}

	private void showDialogSuccessByOption() {
		if (vStateDialog != null) {
			vStateDialog.dismiss();
			if (options != null && options.isShowDialogSuccess()) {
				vStateDialog.showSuccess();
			}
		}
	}

	private void showErrorNetwork() {
		showDialogErrorNetWorkViewByOptions(); 
		// The dialog and toast run regardless; the state view is touched only when both a state
		// view and the options' network-error flag are set.
		if (isShowErrorNetwork()) {
			if (isListTypeView()) {         // 如果是listview类型
				showErrorNetworkViewByItemCount();
			} else {

				showErrorNetworkView();
			}
		}
	}
	private boolean isDefaultIncludeLoadingStyle() {
		return (options != null && LoadingStyle.layoutInclude == options.getLoadingStyle());
	}
	private boolean isShowDialogLoadingStyle() {
		return (options != null && LoadingStyle.dialog == options.getLoadingStyle());
	}
	private boolean isListTypeView() {
		return mPullToRefreshBase != null;
	}

	/*******************************************
	 * 显示状态view
	 *************************************************************************************/

	private void showErrorNetworkView() {
		if (isNotNullStateView() && isShowNetworkView()) {
			vNormalStateView.showInvalidNetworkView();
		}
	}

	private void showStateViewByItemCount(String msg) {
		if (isNotNullStateView()) {
			int count = getChildCount();
			// With rows already shown the error goes into a small top notice so the list stays
			// visible; with none the full exception view is shown.
			if (count > 0) {
				vNormalStateView.showTopSmallResultExceptionView(msg);
			} else {
				vNormalStateView.showResultExceptionView(msg);
			}
		} else {
			Logger.i(TAG, "changeStateView come into- 你还没有在layout布局中加入 “状态view”");
		}
	}

	private void showErrorNetworkViewByItemCount() {
		try {
			if (isNotNullStateView()) {
				int count = getChildCount();
				if (count > 0) {
					// The small notice needs the context to load its text, so with rows present
					// and no context nothing is shown; any exception from these view calls is
					// logged and swallowed.
					if (mContext != null) {
						vNormalStateView.showTopSmallResultExceptionView(mContext
								.getString(R.string.tips_invalidNetWork));
					}
				} else {
					vNormalStateView.showInvalidNetworkView();
				}

			} else {
				Logger.i(TAG, "changeStateView come into- 你还没有在layout布局中加入 “状态view”");
			}
		} catch (Exception e) {
			Logger.i(TAG, "changeStateView exception==" + e.toString());
		}

	}

	private void pullToRefreshStatusReset() {
		if (mPullToRefreshBase != null) {
			mPullToRefreshBase.resetState();
		}
	}

	private int getChildCount() {
		// Without a pull view the count is 0, so non-list screens always take the empty-list
		// branches.
		return mPullToRefreshBase == null ? 0 : mPullToRefreshBase
				.getRefreshViewChildCount();
	}

	private boolean isNotNullStateView() {
		return vNormalStateView != null;
	}

	private boolean isShowNetworkView() {
		return (options != null && options.isShowErrorNetwork());
	}

	private boolean isNotNullOptions() {
		return (options != null && vNormalStateView != null);
	}

	private boolean isNotNullOptions1() {
		return (options != null);
	}

	/**
	 * *****************Loading******************************************************************
	 */
	private void showIncludeLayoutLoading() {
		if (isNotNullStateView()) {
			vNormalStateView.showLoadingView();
		}
	}

	private void showNullLoadingView() { 
	}

	private void showDialogLoading() {
		if (isNotNullOptions1()) {
			if (isNotNullStateView()) {
			}
			if (options.isShowLoading()) { // 显示dialog
				// Built once with the options and the add_dialog style, then reused for later
				// loading, fail and network states.
				if (vStateDialog == null) {
					vStateDialog = new StateDialog(mContext, R.style.add_dialog, options);
				}

				vStateDialog.showLoading();
			}
		}
	}

	private void dismissLoadingViewDialog() {
		if (vStateDialog != null) { 
			if (vStateDialog.isShowing()) {
				vStateDialog.dismiss();   
			}
		}
	}
	/**
	 * Dismisses the shared dialog without checking whether it is showing; does nothing before the
	 * dialog exists.
	 */
	public void onExceptionDissmissDialog() {
		if (vStateDialog != null) {
			vStateDialog.dismiss();
		}
	}
	/**
	 * ********************错误错误***********************************************************************
	 */
	private void showDialogErrorNetWorkViewByOptions() {
		// A dialog is created here only when dialog info is enabled, but a dialog that already
		// exists, for example from the loading style, shows the network error either way.
		if (isShowDialogStatus()) {
			if (vStateDialog == null) {
				vStateDialog = new StateDialog(mContext, R.style.add_dialog, options);
			}        
		}
		if (vStateDialog != null) {
			vStateDialog.showErrorNetWork();
		}
		if (isShowToastTips()) {
			showShortToastMsg(mContext.getString(R.string.tips_invalidNetWork));
		}

	}

	private void showDialogFailViewByOptions(String resultMsg) {
		// Any current dialog, such as loading or success, is dismissed first; the fail view is
		// then shown only when dialog info is enabled.
		if (vStateDialog != null) {
			vStateDialog.dismiss();
		}
		if (isShowDialogStatus()) {
			if (vStateDialog == null) {
				vStateDialog = new StateDialog(mContext, R.style.add_dialog, options);
			}
			vStateDialog.showResultFailView(resultMsg);		
		} 
	}
	private boolean isShowDialogStatus(){
		return options != null && options.isShowDialogInfo();
	}
	private boolean isShowToastTips(){
		return options != null && options.isShowToastInfo();
	}
	private boolean isBothShowStatusView(){
		return options != null && options.isShowBothStatusView();
	}
	
	/**
	 * 
	 * Builder 方便构造HttpTaskRequest对象
	 * 
	 */
	public static class Builder {
		private Context mContext;
		private StateViewDisplayOptions options; // 设置项
		private NormalStateView vNormalStateView; // view状态
		private PullToRefreshBase<?> mPullToRefreshBase;
		private IHttpTaskListener<RrtMsg> mTaskListener;
		/**
		 * Defaults to true; every other builder field stays null unless set, and the request skips
		 * the matching part for each null.
		 */
		private boolean isComeIntoErrorNetwork = true;

		public Builder(Context context) {
			this.mContext = context;
		}

		public Builder setDisplayOptions(StateViewDisplayOptions option) {
			this.options = option;
			return this;
		}

		public Builder setStateView(NormalStateView stateView) {
			this.vNormalStateView = stateView;
			return this;
		}

		public Builder setPullToRefreshView(PullToRefreshBase<?> pullToRefreshBase) {
			this.mPullToRefreshBase = pullToRefreshBase;
			return this;
		}

		public Builder setTaskListener(IHttpTaskListener<RrtMsg> taskListener) {
			this.mTaskListener = taskListener;
			return this;
		}

		public Builder setComeIntoErrorNetwork(boolean isComeIntoErrorNetwork) {
			this.isComeIntoErrorNetwork = isComeIntoErrorNetwork;
			return this;
		}

		public HttpTaskRequest build() {
			return new HttpTaskRequest(this);
		}
	}


}
