/*
 * Opens PostsDetailActivity with the "postid" param sent as the "postId" extra. The extra is null
 * if the param is missing.
 */
package com.prirator.app.community.util.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.app.community.posts.ui.PostsDetailActivity;

public class GoPostDetailAction extends ABaseAction{
    private Intent intent = new Intent();
    public GoPostDetailAction(Context mContext) {
        super(mContext);
    }

    @Override
    void parseParams() {

    }

    @Override
    void setupIntent(boolean isStart) {

        if(mHashMap!=null){

            String postId = mHashMap.get(RuleConst.POST_ID);

            // A new intent is created on each call; isStart has no effect.
            intent = new Intent(mContext, PostsDetailActivity.class);
            intent.putExtra("postId", postId);

            mContext.startActivity(intent);

        }
    }
}
