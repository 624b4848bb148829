/*
 * Sends two account calls: syncing the community user for the id held by ConfigManager, and
 * reading the user's posting status. Each reply is mapped from JSON into an RrtMsg with its own
 * model class.
 */
package com.prirator.app.community.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.model.PostUserInfo;
import com.prirator.app.community.model.SyncUser;
import com.prirator.app.community.serviceapi.definition.IConfigService;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置信息服务实现
 */
public class ConfigServiceImpl implements IConfigService {

    @Override
    public RrtMsg synCommunityUser() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.social.synCommunityUser");
        params.put("uid", ConfigManager.getSsoid());
        // appType is sent only when CURRENT_PLATFORM equals 1, and is left out for any other
        // value.
        if (IYohoCommunityConst.IConfig.CURRENT_PLATFORM == 1) {
            params.put("appType", String.valueOf(IYohoCommunityConst.IConfig.CURRENT_PLATFORM));
        }

        // Uses the two-argument post, without the true flag that getPostUser passes.
        String resultJson = NetHelper.post("同步用户账号", params);

        return JsonUtils.toObjectHasListParams(resultJson, SyncUser.class);
    }

    @Override
    public RrtMsg getPostUser() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.social.getPostUser");

        String resultJson = NetHelper.post("获取用户禁言和屏蔽昵称与否相关信息", params, true);

        return JsonUtils.toObjectHasListParams(resultJson, PostUserInfo.class);
    }
}
