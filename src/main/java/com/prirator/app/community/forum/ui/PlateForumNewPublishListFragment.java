/*
 * Post list for tab position 1. Its pages come from the newly published post endpoint with the
 * base class's cursor and page size.
 */
package com.prirator.app.community.forum.ui;

import android.os.Bundle;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.serviceapi.ServerApiProvider;

public class PlateForumNewPublishListFragment extends PlateForumListFragment {

    public PlateForumNewPublishListFragment() {
        Bundle bundle = new Bundle();
        // The base class reads this argument in onActivityCreated and passes it to the adapter.
        bundle.putInt(EXTRA_TABPOSITION, 1);
        setArguments(bundle);
    }

    @Override
    public RrtMsg requestHttpTask(String forumCode, String mLastedRequestTime, int ONE_PAGE_SIZE) {
        return ServerApiProvider.getPlateForumService().getNewPublishPostList(forumCode, mLastedRequestTime, ONE_PAGE_SIZE);
    }

}
