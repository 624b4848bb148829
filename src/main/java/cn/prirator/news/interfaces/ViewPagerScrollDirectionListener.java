/*
 * Callbacks that report a scroll to the right and set or reset touch handling for the ViewPager.
 */
package cn.prirator.news.interfaces;

public interface ViewPagerScrollDirectionListener {
	public void scrollToRight();
	public void  resertBundleViewPagerTouch();
	public void setViewPagerBundleTouch();
}
