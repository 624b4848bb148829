/*
 * Reads or writes the user's app settings, choosing the mode from its field values. The
 * no-argument constructor leaves all five fields empty, so initService picks "common/getSetting"
 * and the body carries only device fields. The SettingInfo constructor fills the fields, which
 * switches the request to "common/setSetting" with the values included. After the call, getSetting
 * parses the reply data into a SettingInfo, while setSetting only reports success or the failure
 * message.
 */
package cn.prirator.news.request;

import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SettingInfo;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置，同步推送开关接口
 */
public class SettingRequest extends BaseRequest {
    private String autoDownload;
    private String pushSound;
    private String pushShock;
    private String isTraditional;
    private String isLogin;


    /**
     * These must be empty strings rather than null, because initService, toString and initContent
     * call isEmpty on every field.
     */
    public SettingRequest() {
        autoDownload = "";
        pushSound = "";
        pushShock = "";
        isTraditional = "";
        isLogin = "";
    }

    public SettingRequest(SettingInfo settingInfo) {
        // The "" prefix turns each getter result into text, so a getter returning 1 gives "1". No
        // field is empty here, which makes the request a write.
        autoDownload = "" + settingInfo.getAutoDownload();
        pushSound = "" + settingInfo.getPushSound();
        pushShock = "" + settingInfo.getPushShock();
        isTraditional = "" + settingInfo.getIsTraditional();
        isLogin = "" + settingInfo.getIsLogin();
    }

    @Override
    protected String initService() {
        // The request is a read only when all five fields are empty. One non-empty field is enough
        // to make it a write.
        if (autoDownload.isEmpty() && pushSound.isEmpty() && pushShock.isEmpty()
                && isTraditional.isEmpty() && isLogin.isEmpty()) {
            return "common/getSetting";
        }
        return "common/setSetting";
    }

    public ResultInfo<SettingInfo> getSetting() {
        ResultInfo<SettingInfo> rInfo = new ResultInfo<SettingInfo>();
        boolean success = super.success();
        rInfo.setSuccess(success);

        if (!success) {
            rInfo.setrTimeOut(super.isTimeOut());
            rInfo.setFailInfo(super.getMessage());
        } else {
            SettingInfo data = new SettingInfo();
            // Parse errors are printed and swallowed, so the SettingInfo may come back partly
            // filled while success stays true.
            JSONObject contents = getData();
            try {
                data.setSettingInfo(contents);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            rInfo.setInfo(data);

        }
        return rInfo;
    }


    public ResultInfo<SettingInfo> setSetting() {
        ResultInfo<SettingInfo> rInfo = new ResultInfo<SettingInfo>();
        boolean success = super.success();
        rInfo.setSuccess(success);

        if (!success) {
            rInfo.setFailInfo(super.getMessage());
        }
        return rInfo;
    }

    @Override
    public String toString() {
        JSONObject mRequest = new JSONObject();
        try {
            // Builds the same body as initContent, as text. The five setting keys appear only for
            // a write. Platform "4", locale, language and the device id from the application's
            // static fields are added in every case.
            if (!(autoDownload.isEmpty() && pushSound.isEmpty() && pushShock.isEmpty()
                    && isTraditional.isEmpty() && isLogin.isEmpty())) {
                mRequest.put("autoDownload", autoDownload);
                mRequest.put("pushSound", pushSound);
                mRequest.put("pushShock", pushShock);
                mRequest.put("isTraditional", isTraditional);
                mRequest.put("isLogin", isLogin);
            }
            mRequest.put("platform", "4");
            mRequest.put("locale", YohoBoyApplcation.LOCALE);
            mRequest.put("language", YohoBoyApplcation.LANGUAGE);
            mRequest.put("udid", YohoBoyApplcation.DEVICEID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JSONObjectInstrumentation.toString(mRequest);
    }

    @Override
    protected Object initContent() throws JSONException {
        // Must build the same keys as toString, so a change to one has to be made in both.
        JSONObject mRequest = new JSONObject();
        try {
            if (!(autoDownload.isEmpty() && pushSound.isEmpty() && pushShock.isEmpty()
                    && isTraditional.isEmpty() && isLogin.isEmpty())) {
                mRequest.put("autoDownload", autoDownload);
                mRequest.put("pushSound", pushSound);
                mRequest.put("pushShock", pushShock);
                mRequest.put("isTraditional", isTraditional);
                mRequest.put("isLogin", isLogin);
            }
            mRequest.put("platform", "4");
            mRequest.put("locale", YohoBoyApplcation.LOCALE);
            mRequest.put("language", YohoBoyApplcation.LANGUAGE);
            mRequest.put("udid", YohoBoyApplcation.DEVICEID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mRequest;
    }
}
