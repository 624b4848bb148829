/*
 * Keeps a position-to-fragment map of the pages the pager currently holds, filled when a page is
 * instantiated and emptied when it is destroyed. Callers reach a live page through getItemAt,
 * while subclasses only build new pages through createItem.
 */
package cn.prirator.library.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * FragmentStatePagerAdapter，缓存当前已实例化的各页 Fragment（包括状态恢复后由 FragmentManager 还原的），
 * 可由 {@link #getItemAt(int)} 取得。子类实现 {@link #createItem(int)} 创建新页面
 */
public abstract class CacheFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	private final SparseArray<Fragment> mPages = new SparseArray<Fragment>();

	public CacheFragmentStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * 创建第 position 页
	 */
	protected abstract Fragment createItem(int position);

	@Override
	public final Fragment getItem(int position) {
		return createItem(position);
	}

	/**
	 * 第 position 页当前的 Fragment，未实例化或已销毁时为 null
	 */
	public Fragment getItemAt(int position) {
		return mPages.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The superclass may hand back a fragment restored by the FragmentManager instead of
		// calling getItem, so caching here rather than in getItem also records restored pages.
		Object item = super.instantiateItem(container, position);
		if (item instanceof Fragment) {
			mPages.put(position, (Fragment) item);
		}
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removed before the superclass tears the page down, so getItemAt returns null for a page
		// as soon as its destruction starts.
		mPages.remove(position);
		super.destroyItem(container, position, object);
	}
}
