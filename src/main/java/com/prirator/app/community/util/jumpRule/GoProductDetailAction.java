/*
 * Product-detail jump that posts the full original action URL as a GoProductDetail event instead
 * of reading params.
 */
package com.prirator.app.community.util.jumpRule;

import android.content.Context;

import com.prirator.app.community.util.jumpRule.model.GoProductDetail;

import de.greenrobot.event.EventBus;

public class GoProductDetailAction extends ABaseAction {
    public GoProductDetailAction(Context mContext) {
        super(mContext);
    }

    @Override
    void parseParams() {

    }

    @Override
    void setupIntent(boolean isStart) {

        if(mHashMap!=null){

            EventBus.getDefault().post(new GoProductDetail(getOriginalActionUrl()));

        }
    }
}
