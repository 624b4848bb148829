package com.prirator.app.community.util.jumpRule;

/**
 * Action names that createActionObject compares with the JSON "action" field. Each name selects
 * one ABaseAction subclass.
 */
public class ActionType {

    /**
     * 跳转帖子详情
     */
    public static final String GO_COMM_POST_DETAIL = "go.comm.postdetail";
    /**
     * 跳转酒吧版
     */
    public static final String GO_COMM_FORUM = "go.comm.forum";
    /**
     * forum product detail
     */
    public static final String GO_COMM_PRODUCT_DETAIL = "go.comm.productDetail";
    /**
     * go h5
     */
    public static final String GO_COMM_H5 = "go.comm.h5";

}
