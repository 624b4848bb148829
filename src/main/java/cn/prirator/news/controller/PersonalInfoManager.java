package cn.prirator.news.controller;

import cn.prirator.news.model.PersonalInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.GetPersonalInfoRequest;
import cn.prirator.news.request.ModifyPersonalInfoRequest;
import cn.prirator.yohobase.net.IResponseListener;

/**
 * 个人资料: 读取和修改
 */
public class PersonalInfoManager extends Manager {

    private PersonalInfoManager() {
    }

    public static PersonalInfoManager getInstance() {
        return PersonalInfoManagerHolder.nManager;
    }

    private static class PersonalInfoManagerHolder {
        static PersonalInfoManager nManager = new PersonalInfoManager();
    }

    public void getPersonalInfo(String uid, IResponseListener<ResultInfo<PersonalInfo>> listener) {
        GetPersonalInfoRequest request = new GetPersonalInfoRequest(uid);
        YohoRequests.start(24582, request, listener, null);
    }

    /**
     * 修改昵称、生日和性别
     */
    public void modifyUserInfo(String uid, String nickname, String birthday, String gender,
                               IResponseListener<ResultInfo<PersonalInfo>> listener) {
        ModifyPersonalInfoRequest request = new ModifyPersonalInfoRequest(uid, nickname, birthday, gender);
        YohoRequests.start(24583, request, listener, null);
    }
}
