/*
 * Reads and writes app settings and push preferences on the server through one shared instance.
 * Settings go through a SettingRequest: the no-argument form reads them and the settings-object
 * form writes them. Push state requests are keyed by the channel and user ids held in static
 * fields of ConfigManager. The push type lookup and the token registration use mClient.get rather
 * than post. Each method builds a new request, sends it, and reads the outcome from that request.
 */
package cn.prirator.news.controller;

import cn.prirator.news.ConfigManager;
import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.GetSettingPushInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SettingInfo;
import cn.prirator.news.request.GetPushSettingInfoRequest;
import cn.prirator.news.request.GetPushStateRequest;
import cn.prirator.news.request.PushAddTokenRequest;
import cn.prirator.news.request.SetPushStateRequest;
import cn.prirator.news.request.SettingRequest;
import cn.prirator.news.utils.NetWorkUtil;

public class SettingMananger extends Manager {

    private NetWorkUtil mNetWorkUtil;

    private SettingMananger() {

    }


    private static class ChannelManangerrHolder {
        static SettingMananger nManager = new SettingMananger();
    }

    public static SettingMananger getInstance() {

        return SettingMananger.ChannelManangerrHolder.nManager;
    }
    /**
     * 获取设置
     * @return
     */
    public ResultInfo<SettingInfo> getSetting() {

        SettingRequest request = new SettingRequest();
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getSetting();
    }

    /**
     * 设置
     * @param settingInfo 设置对象
     * @return
     */
    public ResultInfo<SettingInfo> setSetting(SettingInfo settingInfo) {

        // Posts the given settings and returns what setSetting parses from the reply.
        SettingRequest request = new SettingRequest(settingInfo);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.setSetting();
    }
    /**
     * 设置推送参数:pushID,ownID，代表在推送平台注册的id
     */
    public void setPushState(String pushNuteType,String pushNewsType,String pushMagType,String pushAutoDown) {

        // ConfigManager's ids are read at call time, so the request carries whatever those fields
        // hold at that moment. The method returns nothing, so the caller gets no success or
        // failure signal.
        SetPushStateRequest setPushReqest
                = new SetPushStateRequest(ConfigManager.mBaiduChannelId, ConfigManager.mBaiduUserId, pushNuteType,pushNewsType,pushMagType,pushAutoDown);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, setPushReqest);
    }

    /**
     * 获取推送参数:pushID,ownID，代表在推送平台注册的id
     * @return
     */
    public SettingInfo getPushState() {
        GetPushStateRequest getPushRequest
                = new GetPushStateRequest(ConfigManager.mBaiduChannelId, ConfigManager.mBaiduUserId);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, getPushRequest);
        // Only the info part of the result is returned. Any other content of the ResultInfo is
        // dropped.
        ResultInfo<SettingInfo>  resultInfo = getPushRequest.getSettingStates();
        SettingInfo setingInfo =resultInfo.getInfo();
        return setingInfo;
    }
    
    /**
     * 获取推送的内容类别信息
     * @return
     */
    public GetSettingPushInfo getPushSetting(String tokenId,String clientId) {
        GetPushSettingInfoRequest getpushstatusrequest=new GetPushSettingInfoRequest(tokenId,clientId);
        // This is sent with get instead of post. The push type status is then read from the same
        // request.
        mClient.get(IYohoBoyConst.IRequestConst.BASE_URL,getpushstatusrequest);
        GetSettingPushInfo pushinfo=getpushstatusrequest.getPushTypeStauts();
        return pushinfo;
    }

    /**
     * 设置 推送token
     * @return
     */
    public PushAddTokenRequest addAosPushToken(String clientId,String pushNuteType,String pushNewsType,String pushMagType,String pushAutoDown,String uid) {
        PushAddTokenRequest addaostokenRequest=new PushAddTokenRequest(clientId,pushNuteType,pushNewsType,pushMagType,pushAutoDown,uid);
        mClient.get(IYohoBoyConst.IRequestConst.BASE_URL,addaostokenRequest);
        // Returns the request object itself rather than a parsed result, so the caller reads the
        // outcome from it.
        return addaostokenRequest;
    }
}
