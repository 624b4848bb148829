/*
 * Post list for the hot tab. It sets tab position 2, marks the adapter as hot, and loads pages
 * from the hot post endpoint.
 */
package com.prirator.app.community.forum.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.serviceapi.ServerApiProvider;

public class PlateForumHotListFragment extends PlateForumListFragment {

    public PlateForumHotListFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TABPOSITION, 2);
        setArguments(bundle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Set before super.onActivityCreated, because the base class passes isHot to the adapter
        // it builds there.
        isHot = true;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public RrtMsg requestHttpTask(String forumCode, String mLastedRequestTime, int ONE_PAGE_SIZE) {
        return ServerApiProvider.getPlateForumService().getHotPostList(forumCode, mLastedRequestTime, ONE_PAGE_SIZE);
    }

}
