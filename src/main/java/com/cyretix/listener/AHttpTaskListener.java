/*
 * Adapter that lets subclasses write only the background work, success handling and failure
 * handling. Each underscored interface method just calls its plain-named counterpart, and the
 * other callbacks do nothing by default.
 */
package com.cyretix.listener;

public abstract class AHttpTaskListener<T> implements IHttpTaskListener<T>{

	//需要实现的接口
	public abstract T onInBackground(Object... params);
	public abstract void onResultSuccess(T t);
	public abstract void onResultFail(T t);
	
	
	//可以不实现的接口
	public void onResultNoData(T t){}
	public void onAgainTask(){}
	/**
	 * The interface's _onResultException calls this method under this exact name, so a subclass
	 * must override it by this name.
	 */
	public void onResultExcepiton(){}
	public void onInvalidNetWork(){}		
	public void onDoSomething(){}	
	public void onProgressUpdate(float percent){}
	
	//----------------下面为继承了之后的调用--------无需关心
	@Override
	public T _onInBackground(Object... params) {
		return onInBackground(params);
	}

	@Override
	public void _onResultSuccess(T t) {
		onResultSuccess(t);
	}

	@Override
	public void _onResultFail(T t) {		
		onResultFail(t);
	}

	@Override
	public void _onResultNoData(T t) {		
		onResultNoData(t);
	}

	@Override
	public void _onAgainTask() {
		onAgainTask();		
	}

	@Override
	public void _onInvalidNetWork() {		
		onInvalidNetWork();
	}	

	@Override
	public void _onResultException() {
		onResultExcepiton();		
	}
	
	@Override
	public void _onDoSomething() {
		onDoSomething();		
	}
	
	@Override
	public void _onProgressUpdate(float percent) {
		onProgressUpdate(percent);
	}

}
