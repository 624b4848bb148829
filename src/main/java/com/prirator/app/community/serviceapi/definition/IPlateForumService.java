/*
 * Declares the forum section calls: newest, hottest and newest-reply post lists paged by
 * forumCode, last time and limit, plus the section header looked up by cateCode.
 */
package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

public interface IPlateForumService {
    /**
     * 获取板块最新发布帖子
     */
    RrtMsg getNewPostList(String forumCode,String lastestTime,int limit);
    /**
     * 获取板块最热帖子
     */
    RrtMsg getHotPostList(String forumCode,String lastestTime,int limit);

    /**
     * 获取板块最新回复帖子
     */
    RrtMsg getNewPublishPostList(String forumCode,String lastestTime,int limit);

    /**
     * 获取板块信息
     */
    RrtMsg getForumHeadInfo(String cateCode);
}
