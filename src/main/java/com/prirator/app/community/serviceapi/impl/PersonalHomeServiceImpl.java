/*
 * Builds request parameter maps for a user's profile page and sends them through NetHelper,
 * turning each JSON reply into an RrtMsg that carries a PostList or a UserInfo via JsonUtils.
 */
package com.prirator.app.community.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.model.PostList;
import com.prirator.app.community.model.UserInfo;
import com.prirator.app.community.serviceapi.definition.IPersonalHomeService;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class PersonalHomeServiceImpl implements IPersonalHomeService{


  @Override
  public RrtMsg getUserHomePostList(String uid, String lastedTime, String limit) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.getMyPostList");
    params.put("uid", uid);
    // uid names the profile being listed, while loginUid is read from ConfigManager.getSsoid() on
    // every call, so the two can differ.
    params.put("loginUid", ConfigManager.getSsoid());
    params.put("lastedTime", lastedTime);
    params.put("limit", limit);
    // Both calls in this class use the two-argument NetHelper.get with no host, unlike the other
    // services, which pass BASE_HOST.
    String resultJson = NetHelper.get("获取用户主页帖子列表",params);
    return JsonUtils.toObjectHasListParams(resultJson, PostList.class);
  }

  @Override
  public RrtMsg getUserInfo(String uid) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.getUserInfo");
    params.put("uid", uid);
    String resultJson = NetHelper.get("获取用户个人信息",params);
    return JsonUtils.toObjectHasListParams(resultJson, UserInfo.class);
  }
}
