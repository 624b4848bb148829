/*
 * Callbacks that carry key-down codes, a delete request, a listener to initialize with, and an int
 * code.
 */
package cn.prirator.news.interfaces;

public interface OnMagazineMineListener {
	public void onMineKeyDown(int i);
	public void onDeleteZineM() ;
	public void oninit(OnMagazineMineListener onMagazineMineListener);
	public void onActivityToFrag(int i);
}
