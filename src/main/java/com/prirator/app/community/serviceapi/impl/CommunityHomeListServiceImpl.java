/*
 * Sends the home page requests to the server: carousel info, the home post feed, and adding or
 * cancelling praise on posts and comments. Each method fills a string map whose "method" entry
 * names the server call and passes it to NetHelper.get or NetHelper.post with a label. It then
 * turns the JSON reply into an RrtMsg through JsonUtils.toObjectHasListParams, using the expected
 * model class. Reads use GET and the four praise actions use POST. The class keeps no state
 * between calls.
 */
package com.prirator.app.community.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.model.CommunityResource;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.serviceapi.definition.ICommunityHomeService;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class CommunityHomeListServiceImpl implements ICommunityHomeService {

    @Override
    public RrtMsg getNewForumCarouselInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.social.getNewForumCarouselInfo");
        params.put("appType", String.valueOf(IYohoCommunityConst.IConfig.CURRENT_PLATFORM));
        params.put("clientType", "android");
        String resultJson = NetHelper.get("获取新首页版块轮播信息~~", params);
        return 	JsonUtils.toObjectHasListParams(resultJson, CommunityResource.class);
    }

    @Override
    public RrtMsg getForumCarouselInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.social.getNewForumCarouselInfo");
        params.put("appType", String.valueOf(IYohoCommunityConst.IConfig.CURRENT_PLATFORM));
        String resultJson = NetHelper.get("获取首页的版块轮播信息", params);
        return 	JsonUtils.toObjectHasListParams(resultJson, CommunityResource.class);
    }



    @Override
    public RrtMsg getHomePagePostList(String lastedTime, String limit) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.social.getHomePagePostList");
        params.put("lastedTime", lastedTime);
        params.put("limit", limit);
        String resultJson = NetHelper.get("获取首页最热帖子列表", params, true);
        return 	JsonUtils.toObjectHasListParams(resultJson, PostList.class);
    }

    @Override
    public RrtMsg addPostsPraise(String postsId, String forumCode) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.social.addPostsPraise");
        params.put("postsId", postsId);
        params.put("forumCode", forumCode);
        String resultJson = NetHelper.post("帖子点赞", params, true);

        return 	JsonUtils.toObjectHasListParams(resultJson, RrtMsg.class);
    }

    @Override
    public RrtMsg canclePostsPraise(String postsId, String forumCode) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.social.canclePostsPraise");
        params.put("postsId", postsId);
        params.put("forumCode", forumCode);

        String resultJson = NetHelper.post("帖子取消点赞", params, true);

        return 	JsonUtils.toObjectHasListParams(resultJson, RrtMsg.class);
    }

    @Override
    public RrtMsg addCommentsPostsPraise(String commentsId, String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.social.addCommentsPraise");
        params.put("commentsId", commentsId);
        params.put("uid", uid);
        String resultJson = NetHelper.post("评论点赞", params, true);
        return 	JsonUtils.toObjectHasListParams(resultJson, RrtMsg.class);
    }

    @Override
    public RrtMsg cancleCommentsPostsPraise(String commentsId, String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.social.cancleCommentsPraise");
        params.put("commentsId", commentsId);
        params.put("uid", uid);
        String resultJson = NetHelper.post("评论取消点赞", params, true);

        return 	JsonUtils.toObjectHasListParams(resultJson, RrtMsg.class);
    }

}
