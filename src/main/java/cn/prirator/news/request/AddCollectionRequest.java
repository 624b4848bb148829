/*
 * Builds the request that adds or cancels a collection of item cid. The JSON body carries cid, the
 * device token, the user ID, the cancel flag, app and an MD5 secret, and getMessageData reports
 * only whether the call succeeded.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.ResultInfo;
import cn.yohoutils.SafetyUtil;

import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏
 */
public class AddCollectionRequest extends BaseRequest {
    private String cid;
    private int isCancel;
    private String app;

    public AddCollectionRequest() {

    }

    public AddCollectionRequest(String cid, int isCancel, String app) {
        this.cid = cid;
        this.isCancel = isCancel;
        this.app = app;
    }

    @Override
    protected String initService() {
        return "comment/addCollection";
    }

    @Override
    protected Object initContent() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("cid", cid);
        jo.put("token", YohoBoyApplcation.DEVICEID);
        // A guest sends uid as an empty string, and that same value is mixed into the secret.
        String uid = "";
        if (AccountsManager.isLogined(YohoBoyApplcation.getContext())) {
            uid = AccountsManager.getUser(YohoBoyApplcation.getContext()).getUid();
        }
        if (uid != null) {
            jo.put("uid", uid);
        }
        jo.put("isCancel", isCancel);
        jo.put("app", app);
        // The secret hashes app, cid, isCancel, device ID, uid and a fixed suffix in that order,
        // so changing any field or the order changes the hash.
        jo.put("secret", SafetyUtil.encryptStringToMd5(app + cid + isCancel + YohoBoyApplcation.DEVICEID + uid + "yohocms", "32"));
        return jo;
    }

    public String getUrl() {
        return IYohoBoyConst.IRequestConst.BASE_URL + initService();

    }

    /**
     * Returns no payload; on failure it adds the timeout flag and the server message.
     */
    public ResultInfo<String> getMessageData() {
        ResultInfo<String> ri = new ResultInfo<String>();
        boolean suc = super.success();
        ri.setSuccess(suc);
        if (!suc) {
            ri.setrTimeOut(super.isTimeOut());
            ri.setFailInfo(super.getMessage());
            return ri;
        }
        return ri;
    }
}
