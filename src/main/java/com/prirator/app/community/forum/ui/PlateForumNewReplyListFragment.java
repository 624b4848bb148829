/*
 * Post list for tab position 0. Its pages come from the newest reply post endpoint with the base
 * class's cursor and page size.
 */
package com.prirator.app.community.forum.ui;

import android.os.Bundle;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.serviceapi.ServerApiProvider;

public class PlateForumNewReplyListFragment extends PlateForumListFragment {

    public PlateForumNewReplyListFragment() {
        Bundle bundle = new Bundle();
        // The base class reads this argument in onActivityCreated and passes it to the adapter.
        bundle.putInt(EXTRA_TABPOSITION, 0);
        setArguments(bundle);
    }

    @Override
    public RrtMsg requestHttpTask(String forumCode, String mLastedRequestTime, int ONE_PAGE_SIZE) {
        return ServerApiProvider.getPlateForumService().getNewPostList(forumCode, mLastedRequestTime, ONE_PAGE_SIZE);
    }

}
