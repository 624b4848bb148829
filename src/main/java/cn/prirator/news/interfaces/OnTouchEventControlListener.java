/*
 * Callback with a single method that passes one boolean flag for touch control.
 */
package cn.prirator.news.interfaces;

/**
 * 来控制阅读界面可左右滑动动画
 * 
 * 
 */
public interface OnTouchEventControlListener {
	void onTouchControl(boolean b);
}
