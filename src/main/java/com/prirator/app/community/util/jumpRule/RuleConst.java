/*
 * Key names that the jump actions look up in the params map built from the action JSON.
 */
package com.prirator.app.community.util.jumpRule;

public class RuleConst {

    public static final String POST_ID = "postid";
    public static final String FORUM_ID = "forumid";
    public static final String PRODUCT_SKN = "product_skn";
    public static final String TITLE = "title";
    public static final String URL = "url";
}
