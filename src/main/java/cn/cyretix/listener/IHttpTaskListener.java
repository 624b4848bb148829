/*
 * Callback contract for an HTTP task: _onInBackground produces a result of type T, and the
 * remaining methods receive outcome, progress and state signals.
 */
package cn.cyretix.listener;

public interface IHttpTaskListener<T> {
	public T _onInBackground(Object... params);
	public void _onResultSuccess(T msg);
	public void _onResultFail(T msg);
	public void _onResultNoData(T msg);
	public void _onProgressUpdate(float values);
	public void _onAgainTask();
	public void _onJumpToLoginView();
	public void _onResultException();
	public void _onInvalidNetWork();
	public void _onDoSomething();
}
