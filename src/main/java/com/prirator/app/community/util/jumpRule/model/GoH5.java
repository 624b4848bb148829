package com.prirator.app.community.util.jumpRule.model;

/**
 * 跳转到 H5 页面(EventBus 事件, 由宿主应用打开): Yoho!Buy 平台带原始跳转规则, 其他平台带标题和地址
 */
public class GoH5 {

    private String totalurl;
    private String title;
    private String url;

    /**
     * Only totalurl is set here, title and url stay null; the other constructor is the reverse, so
     * receivers check which one is set.
     */
    public GoH5(String totalurl) {
        this.totalurl = totalurl;
    }

    public GoH5(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTotalurl() {
        return totalurl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
