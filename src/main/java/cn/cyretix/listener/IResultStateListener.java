/*
 * Single-method callback through which a result page has its state reset.
 */
package cn.cyretix.listener;

public interface IResultStateListener {

	/**
	 * 重置结果页面状态
	 */
	public void resetState();
}
