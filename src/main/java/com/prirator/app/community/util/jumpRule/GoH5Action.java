/*
 * Hands an H5 jump to an EventBus listener as a GoH5 event. The event carries either the whole
 * original URL or the title and url params.
 */
package com.prirator.app.community.util.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.jumpRule.model.GoH5;

import de.greenrobot.event.EventBus;

public class GoH5Action extends ABaseAction {

    private Intent intent = new Intent();

    public GoH5Action(Context mContext) {
        super(mContext);
    }

    @Override
    void parseParams() {

    }

    @Override
    void setupIntent(boolean isStart) {

        if(mHashMap!=null){
            // On the buy platform the original action URL is forwarded unchanged, and the title
            // and url params are not read.
            if(ConfigManager.isYohoBuyPlatform()){
                EventBus.getDefault().post(new GoH5(getOriginalActionUrl()));
                return;
            }
            String title = mHashMap.get(RuleConst.TITLE);
            String h5Url = mHashMap.get(RuleConst.URL);
            GoH5 goh5 = new GoH5(title,h5Url);
            EventBus.getDefault().post(goh5);
        }
    }
}
