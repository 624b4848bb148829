/*
 * Sends the personal page requests: reading the profile, the user's own posts, praised posts and
 * comments, and changing profile fields, the background and the head image. Each method builds a
 * string map whose "method" entry names the server call, sends it through NetHelper, and maps the
 * JSON reply into an RrtMsg with JsonUtils.toObjectHasListParams and the expected model class.
 * List reads use GET with lastedTime and limit, and updates use POST. The two image methods send a
 * file through NetHelper.upload or NetHelper.uploadPC.
 */
package com.prirator.app.community.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.model.AnswerInfo;
import com.prirator.app.community.model.BgPic;
import com.prirator.app.community.model.HeadIcon;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.personal.model.UserInfo;
import com.prirator.app.community.serviceapi.definition.ICommunityMineService;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;
import com.prirator.app.community.util.UploadFileInfo;

import java.util.HashMap;
import java.util.Map;

public class CommunityMineServiceImpl implements ICommunityMineService {

    @Override
    public RrtMsg getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.social.getUserInfo");

        String resultJson = NetHelper.get("获取社区个人主页用户信息数据", params, true);

        return JsonUtils.toObjectHasListParams(resultJson, UserInfo.class);
    }

    @Override
    public RrtMsg getMyPosts(String lastedTime, int limit) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.social.getMyPostList");
        params.put("lastedTime", lastedTime);
        // limit is turned into text by concatenation, so 20 is sent as "20".
        params.put("limit", "" + limit);
        String resultJson = NetHelper.get("获取社区个人主页我赞过的列表", params, true);
        // An empty data array is rewritten as an empty object, so {"code":200,"data":[]} becomes
        // {"code":200,"data":{}}. This keeps the object shape that PostList is mapped from.
        resultJson = resultJson.replace("\"data\":[]", "\"data\":{}");
        return JsonUtils.toObjectHasListParams(resultJson, PostList.class);
    }

    @Override
    public RrtMsg getMyFavorites(String lastedTime, int limit) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.social.getMyPraisePostList");
        params.put("lastedTime", lastedTime);
        params.put("limit", "" + limit);
        String resultJson = NetHelper.get("获取社区个人主页我赞过的列表", params, true);
        // Unlike getMyPosts, this passes an empty data array to JsonUtils unchanged.
        return JsonUtils.toObjectHasListParams(resultJson, PostList.class);
    }

    @Override
    public RrtMsg getMyAnswers(String lastedTime, int limit) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.social.getMyCommentList");
        params.put("lastedTime", lastedTime);
        params.put("limit", "" + limit);
        String resultJson = NetHelper.get("获取社区个人主页我的回复列表", params, true);
        return JsonUtils.toObjectHasListParams(resultJson, AnswerInfo.class);
    }

    @Override
    public RrtMsg setHeadIcon(String ico, String uid) {
        Map<String, String> params = new HashMap<>();
        // setHeadIcon and setUserInfo both call app.social.updateUserInfo and differ only in the
        // keys they send.
        params.put("method", "app.social.updateUserInfo");
        params.put("uid", uid);// 用户id
        params.put("headIco", ico);// 上传图片路径
        // This call and modifyUserBg pass BASE_HOST as an explicit url, while setUserInfo uses the
        // post form without a url.
        String url = IYohoCommunityConst.IRequestConst.BASE_HOST;

        String resultJson = NetHelper.post("修改头像", url, params, true);

        return JsonUtils.toObjectHasListParams(resultJson, RrtMsg.class);

    }

    @Override
    public RrtMsg setUserInfo(String nickName, String signature) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.social.updateUserInfo");
        params.put("nickName", nickName);
        params.put("signature", signature);
        String resultJson = NetHelper.post("设置个人信息", params, true);

        return JsonUtils.toObjectHasListParams(resultJson, RrtMsg.class);
    }


    @Override
    public RrtMsg modifyUserBg(String bg) {
        Map<String, String> params = new HashMap<>();

        params.put("method", "app.social.modifyBgPic");
        // uid comes from ConfigManager.getSsoid(), not from a parameter, so the update targets the
        // user stored there.
        params.put("uid", ConfigManager.getSsoid());
        params.put("bgPic", bg);

        String url = IYohoCommunityConst.IRequestConst.BASE_HOST;
        String resultJson = NetHelper.post("修改背景图片", url, params, true);
        return JsonUtils.toObjectHasListParams(resultJson, BgPic.class);
    }


    @Override
    public RrtMsg uploadHeadIcon(String fileIco) {
        Map<String, String> params = new HashMap<>();
        // Uses the passport method with NetHelper.upload and sends fixed mode, bucket and
        // thumbnail size, plus an empty gender, along with the file at fileIco.
        params.put("method", "app.passport.modifyHead");
        params.put("mode", "2");
        params.put("bucket", "yhb-head");
        params.put("thumb_info", "128x128");
        params.put("gender", "");

        UploadFileInfo fileInfo = new UploadFileInfo(fileIco);
        fileInfo.setParams(params);

        String resultJson = NetHelper.upload("上传头像图片 --", fileInfo);

        return JsonUtils.toObjectHasListParams(resultJson, RrtMsg.class);
    }


    @Override
    public RrtMsg modifyHead(String path) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.social.modifyHead");
        params.put("bucket", "yhb-head");
        params.put("uid", ConfigManager.getSsoid());
        UploadFileInfo fileInfo = new UploadFileInfo(path);
        fileInfo.setParams(params);
        // Unlike uploadHeadIcon, this uses the social modifyHead method and NetHelper.uploadPC,
        // and maps the reply to HeadIcon.
        String resultJson = NetHelper.uploadPC("上传头像图片 --", fileInfo);

        return JsonUtils.toObjectHasListParams(resultJson, HeadIcon.class);
    }
}
