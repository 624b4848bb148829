/*
 * Sends new posts and fetches the forum list. Each method builds a parameter map with a "method"
 * entry, sends it to BASE_HOST through NetHelper.post and parses the JSON reply with JsonUtils.
 */
package com.prirator.app.community.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.serviceapi.definition.IReleaseService;
import com.prirator.app.community.serviceapi.model.Forum;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class ReleaseServiceImpl implements IReleaseService {

  @Override
  public RrtMsg socialAddPost(String forumCode, String postsTitle, String contentData, String images, String sizes) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.addPost");
    params.put("postsTitle", postsTitle);
    params.put("forumCode", forumCode);
    // Only contentData is trimmed; a null value throws NullPointerException before the request,
    // while the title is sent as given.
    params.put("contentData", contentData.trim());
    params.put("images", images);
    params.put("sizes", sizes);

    // yohobuyUid is always in the map: it carries ConfigManager's uid when isYohoBuyPlatform() is
    // true, and an empty string otherwise.
    params.put("yohobuyUid", ConfigManager.isYohoBuyPlatform() ? ConfigManager.getUid() : "");
    String site = IYohoCommunityConst.IRequestConst.BASE_HOST;
    String resultJson = NetHelper.post("发布帖子",site,params,true);
    return JsonUtils.toObjectHasListParams(resultJson,RrtMsg.class);
  }

  @Override
  public RrtMsg getForum() {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.getForum");
    String site = IYohoCommunityConst.IRequestConst.BASE_HOST;
    String resultJson = NetHelper.post("获取版块信息",site,params);
    return JsonUtils.toObjectHasListParams(resultJson,Forum.class);
  }
}
