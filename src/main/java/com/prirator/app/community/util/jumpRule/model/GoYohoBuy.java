package com.prirator.app.community.util.jumpRule.model;

/**
 * 社区不处理的跳转规则, 交给 Yoho!Buy 宿主处理(EventBus 事件)
 */
public class GoYohoBuy {

    private String totalurl;

    /**
     * Holds the jump rule text as passed in; nothing here parses it.
     */
    public GoYohoBuy(String totalurl) {
        this.totalurl = totalurl;
    }

    public String getTotalurl() {
        return totalurl;
    }
}
