/*
 * Opens ForumHomeActivity with the "forumid" param sent as the "forum_id" extra. The extra is null
 * when the param is missing.
 */
package com.prirator.app.community.util.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.app.community.forum.ui.ForumHomeActivity;

public class GoForumAction extends ABaseAction {

    private Intent intent = new Intent();

    public GoForumAction(Context mContext) {
        super(mContext);
    }

    @Override
    void parseParams() {

    }

    @Override
    void setupIntent(boolean isStart) {

        if(mHashMap!=null){

            String forumId = mHashMap.get(RuleConst.FORUM_ID);

            // Builds a new intent on each call; isStart is ignored.
            intent = new Intent(mContext, ForumHomeActivity.class);
            intent.putExtra("forum_id", forumId);

            mContext.startActivity(intent);


        }
    }
}
