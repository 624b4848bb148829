/*
 * Pages a list of fragments that the caller builds. The page count follows the list, and a null
 * list gives no pages.
 */
package cn.prirator.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的试用的三页 (试用中、试用结束、审核失败)
 */
public class TrialFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;

	public TrialFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The position comes from the pager and lies in 0..getCount()-1.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments == null ? 0 : mFragments.size();
	}
}
