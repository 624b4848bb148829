/*
 * Wraps the post-detail operations: reading a post, its comments and its comment count, adding and
 * deleting comments, and deleting, reporting, sharing and voting. Each method puts the operation
 * name under "method", plus its own arguments, into a fresh map, sends it to BASE_HOST through
 * NetHelper, and parses the JSON reply. Reads are parsed into a model class such as PostsInfo or
 * Comment, while addComment, browsePost, delPost, delComment, reportPost and vote are parsed into
 * a plain RrtMsg. Nothing is kept between calls, and getCommentList is the only method that reads
 * ConfigManager.
 */
package com.prirator.app.community.serviceapi.impl;

import android.text.TextUtils;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.serviceapi.definition.IPostService;
import com.prirator.app.community.serviceapi.model.Comment;
import com.prirator.app.community.serviceapi.model.CommentCount;
import com.prirator.app.community.serviceapi.model.PostsInfo;
import com.prirator.app.community.serviceapi.model.SharePostInfo;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class PostServiceImpl implements IPostService {

  @Override
  public RrtMsg getPostsInfo(String postsId) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.getPostsInfo");
    params.put("postsId", postsId);
    String site = IYohoCommunityConst.IRequestConst.BASE_HOST;
    // Along with delComment, this passes true as the fourth argument to NetHelper.get, while the
    // other get calls here use the three-argument form.
    String resultJson = NetHelper.get("帖子详情",site,params, true);
    return JsonUtils.toObjectHasListParams(resultJson, PostsInfo.class);
  }

  @Override
  public RrtMsg getCommentList(String postsId, String lastedTime, String limit) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.getCommentList");
    params.put("postsId", postsId);
    params.put("lastedTime", lastedTime);
    params.put("limit", limit);
    // uid is added only when ConfigManager reports a login; for a guest the key is left out of the
    // map entirely rather than sent empty.
    if(ConfigManager.isLogined()){
      params.put("uid", ConfigManager.getUid());
    }
    String site = IYohoCommunityConst.IRequestConst.BASE_HOST;
    String resultJson = NetHelper.get("帖子详情评论列表",site,params);
    return JsonUtils.toObjectHasListParams(resultJson, Comment.class, "list");
  }

  @Override
  public RrtMsg getHostCommentList(String hostUID, String postsId, String lastedTime, String limit) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.getFloorHostCommentList");
    params.put("postsId", postsId);
    // The thread starter's id goes under "floorHostUid", and unlike getCommentList, no login uid
    // is added.
    params.put("floorHostUid", hostUID);
    params.put("lastedTime", lastedTime);
    params.put("limit", limit);
    String site = IYohoCommunityConst.IRequestConst.BASE_HOST;
    String resultJson = NetHelper.get("帖子详情楼主评论列表",site,params);
    return JsonUtils.toObjectHasListParams(resultJson, Comment.class, "list");
  }

  @Override
  public RrtMsg addComment(AddCommentParams param) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.addComment");
    // This method and getCommentCount key the post as "postId", while the other calls here use
    // "postsId".
    params.put("postId", param.getPostId());
    // TextUtils.isEmpty is true for both null and "", so commentId is sent only when it has text;
    // otherwise the key is absent.
    if(!TextUtils.isEmpty(param.getCommentId())){
      params.put("commentId", param.getCommentId());
    }
    params.put("cidFrom", param.getCidFrom());
    params.put("cidTo", param.getCidTo());
    params.put("authorUid", param.getAuthorUid());
    // Content is trimmed before sending, so "  hi " goes out as "hi"; a null content throws
    // NullPointerException here, before any request is made.
    params.put("content", param.getContent().trim());
    params.put("images", param.getImages());
    params.put("sizes", param.getSizes());
    params.put("forumCode", param.getForumCode());
    String site = IYohoCommunityConst.IRequestConst.BASE_HOST;
    String resultJson = NetHelper.post("添加评论",site,params);
    // The reply is parsed into a bare RrtMsg rather than into a model class.
    return JsonUtils.toObject(resultJson,RrtMsg.class);
  }

  @Override
  public RrtMsg getCommentCount(String postsId) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.getCommentCount");
    params.put("postId", postsId);
    String site = IYohoCommunityConst.IRequestConst.BASE_HOST;
    String resultJson = NetHelper.get("获取评论数量", site, params);
    return JsonUtils.toObject(resultJson, CommentCount.class);
  }

  @Override
  public RrtMsg browsePost(String postsId) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.browsePost");
    params.put("postsId", postsId);
    String site = IYohoCommunityConst.IRequestConst.BASE_HOST;
    String resultJson = NetHelper.get("增加帖子浏览量",site,params);
    return JsonUtils.toObject(resultJson,RrtMsg.class);
  }

  @Override
  public RrtMsg delPost(String postsId, String forumCode) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.delPost");
    params.put("postsId", postsId);
    params.put("forumCode", forumCode);
    String site = IYohoCommunityConst.IRequestConst.BASE_HOST;
    String resultJson = NetHelper.get("删除帖子",site,params);
    return JsonUtils.toObject(resultJson,RrtMsg.class);
  }

  @Override
  public RrtMsg delComment(String replyId, String forumCode) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.delComment");
    // The reply id is sent under the key "id", not "replyId".
    params.put("id", replyId);
    params.put("forumCode", forumCode);
    String site = IYohoCommunityConst.IRequestConst.BASE_HOST;
    String resultJson = NetHelper.get("删除回复", site, params, true);
    return JsonUtils.toObject(resultJson,RrtMsg.class);
  }

  @Override
  public RrtMsg reportPost(String postsId, String loginUid, String contentData) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.reportPost");
    params.put("postsId", postsId);
    // The reporter's uid comes from the caller, not from ConfigManager.
    params.put("loginUid", loginUid);
    params.put("contentData", contentData);
    String site = IYohoCommunityConst.IRequestConst.BASE_HOST;
    String resultJson = NetHelper.get("举报帖子",site,params);
    return JsonUtils.toObject(resultJson,RrtMsg.class);
  }

  @Override
  public RrtMsg getSharePostsInfo(String postsId,String appType) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.getShareUrl");
    params.put("postsId", postsId);
    // appType is passed through unchanged, and the reply is parsed into SharePostInfo.
    params.put("appType", appType);
    String site = IYohoCommunityConst.IRequestConst.BASE_HOST;
    String resultJson = NetHelper.get("获取分享帖子信息(给H5用)",site,params);
    return JsonUtils.toObject(resultJson, SharePostInfo.class);
  }

  @Override
  public RrtMsg vote(String optionId, String uid) {
    Map<String, String> params = new HashMap<>();
    params.put("method", "app.social.takeVote");
    params.put("optionId", optionId);
    // The voter's uid is likewise supplied by the caller, and only optionId identifies what is
    // voted for.
    params.put("uid", uid);
    String site = IYohoCommunityConst.IRequestConst.BASE_HOST;
    String resultJson = NetHelper.get("投票",site,params);
    return JsonUtils.toObject(resultJson, RrtMsg.class);
  }
}
