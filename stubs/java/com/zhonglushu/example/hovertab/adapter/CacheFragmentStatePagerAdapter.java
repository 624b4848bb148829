// Stand-in for zhonglushu hovertab's CacheFragmentStatePagerAdapter (the HoverTab sample is not served by any
// registry): a FragmentStatePagerAdapter that remembers the fragment it shows at each position.
package com.zhonglushu.example.hovertab.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class CacheFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private final SparseArray<Fragment> mPages = new SparseArray<Fragment>();

    public CacheFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            mPages.put(position, (Fragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mPages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return createItem(position);
    }

    /** @return the fragment now at {@code position}, or null if the pager holds none there */
    public Fragment getItemAt(int position) {
        return mPages.get(position);
    }

    /** Makes the fragment for {@code position}; called when the pager first needs that page. */
    protected abstract Fragment createItem(int position);
}
