/*
 * Runs one network request as an AsyncTask and turns its outcome into calls on abstract UI hooks
 * that a subclass supplies. onPreExecute checks connectivity on the UI thread and stores the
 * answer in isNetworkValid, which doInBackground and onPostExecute both read later. The request
 * itself is the listener's _onInBackground, run on the worker thread; an exception it throws is
 * caught there and kept as text in mExceptionMsg. onPostExecute closes the dialog first and then
 * calls exactly one handler, chosen from the returned RrtMsg or from its absence. setTaskListener
 * must be called before execute, or the background step returns null.
 */
package cn.cyretix.basetask;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.IHttpTaskListener;
import cn.cyretix.util.Logger;

/**
 * HTTP任务基类：先检查网络，再在后台执行监听器的 _onInBackground，
 * 最后按返回的 RrtMsg 的 code 分发到各个 do* 处理方法。
 * <ul>
 * <li>无网络：不执行后台任务，进入 doInValidNetWorkStatue（isBaseComeIntoErrorNetwork 为 false 时静默结束）</li>
 * <li>CODE_RESULT_SUCCESS：doResultSuccess</li>
 * <li>CODE_RESULT_NODATA：doResultNoData</li>
 * <li>CODE_RESULT_JUMP_LOGINVIEW：监听器的 _onJumpToLoginView</li>
 * <li>CODE_RESULT_INVALID_NETWORK：同无网络</li>
 * <li>CODE_RESULT_TIMEOUT、返回 null 或后台抛出异常：doResultException</li>
 * <li>其他 code：doResultFail</li>
 * </ul>
 */
public abstract class HttpTaskBase extends AsyncTask<Object, Void, RrtMsg> {

	private static final String TAG = "HttpTaskBase";

	/**
	 * May be null: the connectivity check then counts the network as available, and
	 * showShortToastMsg shows nothing.
	 */
	protected Context mContext;
	/** 无网络时是否进入无网络的处理流程 */
	protected boolean isBaseComeIntoErrorNetwork = true;
	/** 失败或异常时最多重新请求的次数 */
	protected int TASK_TIMEOUT_RUN_TIME_MAX = 3;
	/** 当前已执行的次数 */
	protected int mCurrentTaskExeTimes = 1;

	private IHttpTaskListener<RrtMsg> mBaseTaskListener;
	/**
	 * Written in onPreExecute before the background step starts and read again in onPostExecute,
	 * so one task judges the network once and both steps agree.
	 */
	private boolean isNetworkValid = true;
	/**
	 * Stays null when no exception was thrown, so a null result from a missing listener reaches
	 * doResultException(null).
	 */
	private String mExceptionMsg;

	public HttpTaskBase(Context context) {
		this.mContext = context;
	}

	public void setTaskListener(IHttpTaskListener<RrtMsg> taskListener) {
		this.mBaseTaskListener = taskListener;
	}

	/** 显示加载中 */
	public abstract void doShowLoading();

	/** 任务被取消 */
	public abstract void doCancleTask();

	/** 网络不可用 */
	public abstract void doInValidNetWorkStatue();

	/** 关闭加载框 */
	public abstract void doDismissDialog();

	public abstract void doResultSuccess(RrtMsg result);

	public abstract void doResultFail(RrtMsg result);

	public abstract void doResultNoData(RrtMsg result);

	public abstract void doResultException(String exceptionMsg);

	/** 重新请求数据 */
	public abstract void doAgaginObtainData();

	/** 状态页上的自定义操作 */
	public abstract void doSomething();

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The loading view is shown only when the network is up; with no network doInBackground
		// returns at once.
		isNetworkValid = isNetworkAvailable();
		if (isNetworkValid) {
			doShowLoading();
		}
	}

	@Override
	protected RrtMsg doInBackground(Object... params) {
		if (!isNetworkValid || mBaseTaskListener == null) {
			return null;
		}
		try {
			return mBaseTaskListener._onInBackground(params);
		} catch (Exception e) {
			Logger.i(TAG, "onInBackground exception==" + e);
			// Kept as text because the exception itself cannot be passed through the AsyncTask
			// result type.
			mExceptionMsg = e.toString();
			return null;
		}
	}

	@Override
	protected void onPostExecute(RrtMsg result) {
		super.onPostExecute(result);
		// Called on every path, including the no-network case in which doShowLoading was never
		// called, so implementations must cope with a dialog that was never shown.
		doDismissDialog();
		if (!isNetworkValid) {
			onInvalidNetwork();
			return;
		}
		// A null result covers three cases: no listener, a caught exception, or a listener that
		// returned null.
		if (result == null) {
			doResultException(mExceptionMsg);
			return;
		}
		switch (result.getCode()) {
			case RrtMsg.CODE_RESULT_SUCCESS:
				doResultSuccess(result);
				break;
			case RrtMsg.CODE_RESULT_NODATA:
				doResultNoData(result);
				break;
			case RrtMsg.CODE_RESULT_JUMP_LOGINVIEW:
				// With no listener the login code is dropped and no handler runs.
				if (mBaseTaskListener != null) {
					mBaseTaskListener._onJumpToLoginView();
				}
				break;
			case RrtMsg.CODE_RESULT_INVALID_NETWORK:
				onInvalidNetwork();
				break;
			case RrtMsg.CODE_RESULT_TIMEOUT:
				doResultException(result.getMessage());
				break;
			default:
				doResultFail(result);
				break;
		}
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls onCancelled in place of onPostExecute, so the dialog must be closed here
		// as well.
		super.onCancelled();
		doDismissDialog();
		doCancleTask();
	}

	private void onInvalidNetwork() {
		if (isBaseComeIntoErrorNetwork) {
			doInValidNetWorkStatue();
		}
	}

	protected void showShortToastMsg(String msg) {
		if (mContext != null && msg != null) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/** 没有 Context 时无法判断，按可用处理 */
	private boolean isNetworkAvailable() {
		if (mContext == null) {
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return true;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, which counts as unavailable.
		return info != null && info.isConnected();
	}
}
