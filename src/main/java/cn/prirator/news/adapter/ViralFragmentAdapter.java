/*
 * Pager adapter that serves fragments from a fixed list and titles each page from the channel's
 * sub-channel list. The language code picks the English name or the other name for each title.
 */
package cn.prirator.news.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.prirator.news.model.ChannelInfo;

import java.util.List;

public class ViralFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentsList;
    private ChannelInfo mChannelInfo;
    private int mLanguage;

    public ViralFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public ViralFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentsList = fragments;
    }

    public ViralFragmentAdapter(FragmentManager fm, List<Fragment> fragments,
            ChannelInfo info, int language) {
        super(fm);
        this.fragmentsList = fragments;
        this.mChannelInfo = info;
        this.mLanguage = language;
    }

    /**
     * Returning null means no saved-state bundle is produced for this pager's fragments.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getCount() {
        return fragmentsList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentsList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is empty when there is no channel info or its sub-channel list is null or
        // empty; otherwise the sub-channel at the same index as the fragment supplies it, so the
        // two lists must line up.
        List<ChannelInfo> listChannel = mChannelInfo == null ? null : mChannelInfo.getSubChannelList();
        String s = "";
        if (listChannel != null && listChannel.size() > 0) {
            ChannelInfo info = listChannel.get(position);
            // Language 0 or 2 selects the English channel name; any other value uses
            // getChannelName.
            if (mLanguage == 0 || mLanguage == 2) {
                s = info.getChannelEnName();
            } else {
                s = info.getChannelName();
            }
        }
        return s;
    }

}
