/*
 * Callback contract for an HTTP task: one method builds the result from the task's parameters, and
 * the rest report its outcome or progress.
 */
package com.cyretix.listener;

public interface IHttpTaskListener<T> {	
	//请求数据对象
	public T _onInBackground(Object... params);
	//数据请求成功
	public void _onResultSuccess(T t);
	//数据请求是失败的
	public void _onResultFail(T t);
	//数据请求是为空的
	public void _onResultNoData(T t);
	//重新进行http请求
	public void _onAgainTask();
	//不是合法的网络数据
	public void _onInvalidNetWork();
	//请求数据出现异常
	public void _onResultException();	
	//需要处理的另外的数据
	public void _onDoSomething();	
	//数据加载的进度
	public void _onProgressUpdate(float percent);
}
