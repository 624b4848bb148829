/*
 * Fetches a forum section's post lists and header data. Each method fills a map whose "method"
 * entry picks the remote operation, sends it to BASE_HOST through NetHelper with the flag true,
 * and parses the JSON reply with JsonUtils. The three list methods differ only in that method name
 * and their label, and share the forumCode, lastedTime and limit parameters.
 */
package com.prirator.app.community.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.serviceapi.definition.IPlateForumService;
import com.prirator.app.community.serviceapi.model.PlateForumHeadInfo;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class PlateForumServiceImpl implements IPlateForumService {

  @Override
  public RrtMsg getNewPublishPostList(String forumCode, String lastedTime, int limit) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.getNewPublishPostList");
    params.put("forumCode", forumCode);
    params.put("lastedTime", lastedTime);
    // The int limit is turned into text by string concatenation, so 20 is sent as "20", because
    // the map holds only strings.
    params.put("limit", limit + "");
    String site = IYohoCommunityConst.IRequestConst.BASE_HOST;
    String resultJson = NetHelper.post("获取板块最新发布帖子",site,params,true);
    // The extra "list" argument is the key handed to JsonUtils along with PostList.class, and all
    // three list calls use the same key.
    return JsonUtils.toObjectHasListParams(resultJson, PostList.class,"list");
  }

  @Override
  public RrtMsg getNewPostList(String forumCode, String lastedTime, int limit) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.getNewPostList");
    params.put("forumCode", forumCode);
    params.put("lastedTime", lastedTime);
    params.put("limit", limit + "");
    String site = IYohoCommunityConst.IRequestConst.BASE_HOST;
    String resultJson = NetHelper.post("获取板块最新回复帖子",site,params,true);
    return JsonUtils.toObjectHasListParams(resultJson, PostList.class,"list");
  }

  @Override
  public RrtMsg getHotPostList(String forumCode, String lastedTime, int limit) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.getHotPostList");
    params.put("forumCode", forumCode);
    params.put("lastedTime", lastedTime);
    params.put("limit", limit + "");
    String site = IYohoCommunityConst.IRequestConst.BASE_HOST;
    String resultJson = NetHelper.post("获取板块最热帖子",site,params,true);
    return JsonUtils.toObjectHasListParams(resultJson, PostList.class,"list");
  }

  @Override
  public RrtMsg getForumHeadInfo(String forumCode) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.getForumHeadInfo");
    params.put("forumCode", forumCode);
    String site = IYohoCommunityConst.IRequestConst.BASE_HOST;
    // Header info goes through NetHelper.get rather than post, and its reply is parsed as
    // PlateForumHeadInfo with the key "resourceList" instead of "list".
    String resultJson = NetHelper.get("获取板块头部信息",site,params,true);
    return JsonUtils.toObjectHasListParams(resultJson, PlateForumHeadInfo.class, "resourceList");
  }
}
