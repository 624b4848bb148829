package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

/**
 * 配置信息服务
 */
public interface IConfigService {

    /**
     * 同步后台用户帐号信息
     */
    RrtMsg synCommunityUser();

    /**
     * 获取当前用户所能发帖的圈子,判断当前用户在圈子中的状态(黑名单、屏蔽昵称、正常)
     */
    RrtMsg getPostUser();

}
