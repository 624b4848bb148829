/*
 * Response message extending RrtMsg whose data payload carries a single SSO user id. SyncUserData
 * is a non-static inner class tied to an enclosing SyncUser.
 */
package com.prirator.app.community.model;

import cn.cyretix.entry.RrtMsg;

public class SyncUser extends RrtMsg{

    private SyncUserData data;

    public SyncUserData getData() {
        return data;
    }

    public void setData(SyncUserData data) {
        this.data = data;
    }

    public class SyncUserData{

        private String ssoUid;

        public String getSsoUid() {
            return ssoUid;
        }

        public void setSsoUid(String ssoUid) {
            this.ssoUid = ssoUid;
        }
    }
}
