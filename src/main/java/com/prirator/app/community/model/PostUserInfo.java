/*
 * Response message extending RrtMsg whose data payload is a ForbidData holding the speaking and
 * nickname forbid flags as strings rather than booleans. ForbidData is a non-static inner class,
 * so each instance needs an enclosing PostUserInfo.
 */
package com.prirator.app.community.model;

import cn.cyretix.entry.RrtMsg;

public class PostUserInfo extends RrtMsg {

    private ForbidData data;

    public ForbidData getData() {
        return data;
    }

    public void setData(ForbidData data) {
        this.data = data;
    }

    public class ForbidData{

        private String forbidSpeaking;

        private String forbidNickname;

        public String getForbidSpeaking() {
            return forbidSpeaking;
        }

        public void setForbidSpeaking(String forbidSpeaking) {
            this.forbidSpeaking = forbidSpeaking;
        }

        public String getForbidNickname() {
            return forbidNickname;
        }

        public void setForbidNickname(String forbidNickname) {
            this.forbidNickname = forbidNickname;
        }
    }

}
