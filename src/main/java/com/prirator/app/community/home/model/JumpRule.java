/*
 * Holds one URL string, set by the constructor and never changed.
 */
package com.prirator.app.community.home.model;

public class JumpRule {
    private String url;

    public String getUrl() {
        return url;
    }

    public JumpRule(String url){
        this.url = url;
    }
}
