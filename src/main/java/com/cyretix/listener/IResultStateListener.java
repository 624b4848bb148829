/*
 * Lets an object be told to reset its stored result state.
 */
package com.cyretix.listener;

public interface IResultStateListener {
	/**重置结果状态
	 */
	public void resetState();
}
