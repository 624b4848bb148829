/*
 * Singleton front for the article detail and product-trial calls. Every method follows one
 * pattern: build a request object from its arguments, post it with the inherited mClient, then
 * return the parsed result that the same request object exposes. The result is therefore only read
 * after post has returned. Only the five-argument getContentInfo can change the target host; every
 * other call goes to the base URL. Nothing is cached between calls, so each call starts a fresh
 * request.
 */
package cn.prirator.news.controller;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.StatusBackResultInfo;
import cn.prirator.news.model.TrialExtralInfo;
import cn.prirator.news.model.TrialUserInfo;
import cn.prirator.news.request.ApplyTrialRequest;
import cn.prirator.news.request.CheckCodeRequest;
import cn.prirator.news.request.GetAddressInfoRequest;
import cn.prirator.news.request.GetContentRequest;
import cn.prirator.news.request.GetTrialContentExtralInfoRequest;
import cn.prirator.news.request.GetTrialUserApplyInfoRequest;
import cn.prirator.news.request.SendSMSRequest;
import cn.prirator.news.request.UpdateTrialZanStatusRequest;

/**
 * 首页文章详细接口
 *
 */
public class ContentDetailManager extends Manager {

    private ContentDetailManager() {
        super();
    }

    public static ContentDetailManager getInstance() {
        return BaseInfoManagerHolder.nManager;
    }

    /**
     * Lazy holder: the instance is created when getInstance first touches this class.
     */
    private static class BaseInfoManagerHolder {
        static ContentDetailManager nManager = new ContentDetailManager();
    }

    /**
     * get article details from service.
     *
     * @param cid
     * @return
     */
    public ResultInfo<ContentInfo> getContentInfo(String cid, String app, String template, String share_channel,
                                                  boolean isPreview) {
        GetContentRequest request = new GetContentRequest(cid, app, template, share_channel);
        // isPreview switches the whole request to the preview host instead of the base URL.
        // template and share_channel reach the request only through this overload.
        mClient.post(isPreview ? "http://preview.example/api/v2/"
                : IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getContents();
    }

    /**
     * get article details from service.
     *
     * @param cid
     * @return
     */
    public ResultInfo<ContentInfo> getContentInfo(String cid, String rid, String app, String channel) {
        GetContentRequest request = new GetContentRequest(cid, rid, app);
        // The channel is set through a setter rather than the constructor. The setter stays before
        // post, since a value set after posting cannot reach a request already sent.
        request.setChannelId(channel);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getContents();
    }

    /**
     * @param uid
     * @param cid
     * @return
     */
    public ResultInfo<TrialExtralInfo> getTrialExtarlInfo(String uid, String cid) {
        // Fetches trial-specific extra data for one article and user. The result type is
        // TrialExtralInfo, not the StatusBackResultInfo that most trial calls here return.
        GetTrialContentExtralInfoRequest request = new GetTrialContentExtralInfoRequest(uid, cid);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getContents();
    }

    /**
     * @param mobile
     * @param cid
     * @return
     */
    public ResultInfo<StatusBackResultInfo> sendMessageCode(String mobile, String cid) {
        // sendMessageCode and checkCode are independent requests. This class keeps no state
        // between them, so the caller must hold the phone number and code itself.
        SendSMSRequest request = new SendSMSRequest(mobile, cid);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getContents();
    }

    /**
     * @param uid
     * @param telverify_code
     * @param cid
     * @param realName
     * @param cellphoneNo
     * @param province
     * @param city
     * @param address
     * @param age
     * @param gender
     * @param skin
     * @param skin_problem
     * @param apply_reason
     * @return
     */
    public ResultInfo<StatusBackResultInfo> getApply(String uid, String telverify_code, String cid, String realName,
                                                     String cellphoneNo, String province, String city, String address, String age, String gender, String skin,
                                                     String skin_problem, String apply_reason) {
        // All thirteen strings are passed by position to ApplyTrialRequest, so their order here
        // must match its constructor exactly. Swapping two of these same-typed arguments would
        // still compile but would send the wrong fields.
        ApplyTrialRequest request = new ApplyTrialRequest(uid, telverify_code, cid, realName, cellphoneNo, province,
                city, address, age, gender, skin, skin_problem, apply_reason);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getContents();
    }

    /**
     * @param cellphoneNo
     * @param telverify_code
     * @return
     */
    public ResultInfo<StatusBackResultInfo> checkCode(String cellphoneNo, String telverify_code) {
        CheckCodeRequest request = new CheckCodeRequest(cellphoneNo, telverify_code);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getContents();
    }

    /**
     * @return
     */
    public ResultInfo<StatusBackResultInfo> getAddressInfo() {
        GetAddressInfoRequest request = new GetAddressInfoRequest();
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getContents();
    }

    /**
     * @param uid
     * @return
     */
    public ResultInfo<TrialUserInfo> getTrialUserInfo(String uid) {
        GetTrialUserApplyInfoRequest request = new GetTrialUserApplyInfoRequest(uid);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getContents();
    }

    /**
     * @param id
     * @param uid
     * @param cancel
     * @return
     */
    public ResultInfo<StatusBackResultInfo> updateTrialLikeStatus(String id, String uid, int cancel) {
        // cancel is forwarded unchanged as an int; how it is read is up to
        // UpdateTrialZanStatusRequest.
        UpdateTrialZanStatusRequest request = new UpdateTrialZanStatusRequest(id, uid, cancel);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getContents();
    }

}
