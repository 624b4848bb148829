/*
 * EventBus event from GoProductDetailAction that carries the full original action URL for a
 * subscriber.
 */
package com.prirator.app.community.util.jumpRule.model;

public class GoProductDetail {

    private String totalurl;
    public GoProductDetail(String totalurl){
        this.totalurl = totalurl;
    }

    public String getTotalurl() {
        return totalurl;
    }

    public void setTotalurl(String totalurl) {
        this.totalurl = totalurl;
    }
}
