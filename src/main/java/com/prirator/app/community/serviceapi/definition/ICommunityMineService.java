/*
 * Declares the calls behind the community personal page: reading the profile and the paged post,
 * praise and answer lists, and changing the head icon, nickname, signature and background.
 */
package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

/**
 * 社区个人主页
 */
public interface ICommunityMineService {

    /**
     * 获取社区个人主页用户信息数据
     */
    RrtMsg getUserInfo();

    /**
     * 获取社区个人主页我的发布列表
     */
    RrtMsg getMyPosts(String lastedTime, int limit);

    /**
     * 获取社区个人主页我赞过的列表
     */
    RrtMsg getMyFavorites(String lastedTime, int limit);

    /**
     * 获取社区个人主页我的回答列表
     */
    RrtMsg getMyAnswers(String lastedTime, int limit);

    /**
     * 设置个人信息
     */
    RrtMsg setHeadIcon(String ico, String uid);

    /**
     * Updates nickname and signature together in one request.
     */
    RrtMsg setUserInfo(String nickName, String signature);

    /**
     * 修改个人主页背景图片
     */
    RrtMsg modifyUserBg(String bg);

    /**
     * 上传头像图片
     */

    RrtMsg uploadHeadIcon(String fileIco);


    /**
     * 上传社区头像图片
     */
    RrtMsg modifyHead(String path);
}
