/*
 * Adapter that implements IHttpTaskListener by forwarding each underscore-prefixed callback to a
 * matching hook, so callers of the interface reach subclass code. Subclasses must supply
 * onInBackground, onResultSuccess and onResultFail; every other hook has an empty default body and
 * is overridden only when needed.
 */
package cn.cyretix.listener;

public abstract class AHttpTaskListener<T> implements IHttpTaskListener<T> {

	/***HTTP任务框架相关接口，模板样式***/
	
	/**
	 * 异步框架，HTTP请求时处理数据
	 * @param params
	 * @return
	 */
	public abstract T onInBackground(Object... params);

	@Override
	public T _onInBackground(Object... params) {
		// The varargs array reference is passed straight through, so the subclass receives the
		// same params array.
		return onInBackground(params);
	}

	/**
	 * 异步框架，HTTP请求成功后处理的业务
	 * @param msg
	 */
	public abstract void onResultSuccess(T msg);

	@Override
	public void _onResultSuccess(T msg) {
		onResultSuccess(msg);
	}

	/**
	 * 异步框架，HTTP请求失败后处理的业务
	 * @param msg
	 */
	public abstract void onResultFail(T msg);

	@Override
	public void _onResultFail(T msg) {
		onResultFail(msg);
	}

	/**
	 * 异步框架，HTTP请求无数据后处理的业务
	 * @param msg
	 */
	public void onResultNoData(T msg){};

	@Override
	public void _onResultNoData(T msg) {
		onResultNoData(msg);
	}


	/**
	 * 异步框架，处理进度展示
	 */
	public void onProgressUpdate(float values){};

	@Override
	public void _onProgressUpdate(float values) {
		onProgressUpdate(values);
	}



	/**
	 * 异步框架，校验session错误错误后处理的业务
	 */
	public void onJumpToLoginView(){};

	@Override
	public void _onJumpToLoginView() {
		onJumpToLoginView();
	}


	/**
	 * 异步框架，重新执行任务
	 */
	public void onAgainTask(){};

	@Override
	public void _onAgainTask() {
		onAgainTask();
	}


	/**
	 * 异步框架，处理HTTP请求异常相关的业务
	 */
	public void onResultExcepiton(){};

	@Override
	public void _onResultException() {
		// Forwards to onResultExcepiton, spelled as here; a subclass must override that exact name
		// for its handling to run.
		onResultExcepiton();
	}

	/**
	 * 异步框架，处理网络不可用相关的业务
	 */
	public void onInvalidNetWork(){};

	@Override
	public void _onInvalidNetWork() {
		onInvalidNetWork();
	}

	/**
	 * 异步框架，可以完成一些默认业务
	 */
	public void onDoSomething(){};

	@Override
	public void _onDoSomething() {
		onDoSomething();
	}



}
