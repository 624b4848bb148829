/*
 * Sets or clears a like on a trial-colour item through "beauty/uptSamplelike". initContent builds
 * the body from the constructor values. getContents reads a status string from a nested "contents"
 * object in the reply data.
 */
package cn.prirator.news.request;

import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.StatusBackResultInfo;
import cn.yohoutils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控针试色页面中修改赞的状态
 */
public class UpdateTrialZanStatusRequest extends BaseRequest {
    private String cid;
    private String uid;
    /**
     * Zero means unlike; any other value counts as a like.
     */
    private int isLike;

    public UpdateTrialZanStatusRequest() {
    }

    public UpdateTrialZanStatusRequest(String cid, String uid, int isLike) {
        this.cid = cid;
        this.uid = uid;
        this.isLike = isLike;
    }

    @Override
    protected String initService() {
        return "beauty/uptSamplelike";
    }

    public ResultInfo<StatusBackResultInfo> getContents() {
        ResultInfo<StatusBackResultInfo> rInfo = new ResultInfo<StatusBackResultInfo>();
        boolean success = super.success();
        rInfo.setSuccess(success);
        if (!success) {
            rInfo.setFailInfo(super.getMessage());
        } else {
            JSONObject data = getData();
            // A null or empty data object leaves the info unset. A missing "contents" or "status"
            // key throws JSONException, which is printed, so success stays true with no info.
            if (null != data && data.length() != 0) {
                try {
                    JSONObject jsonObject = data.getJSONObject("contents");
                    StatusBackResultInfo value = null;
                    value = new StatusBackResultInfo();
                    value.status = jsonObject.getString("status");
                    rInfo.setInfo(value);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return rInfo;
    }

    @Override
    protected Object initContent() throws JSONException {
        JSONObject _request_content = new JSONObject();
        try {
            // When there is no user id, the application's static device id is sent as uid instead,
            // which ties the like to the device.
            if (StringUtil.isEmpty(uid)) {
                _request_content.put("uid", YohoBoyApplcation.DEVICEID);
            } else {
                _request_content.put("uid", uid);
            }

            _request_content.put("cid", cid);

            // A like sends no flag at all. Only isLike 0 adds isCancel "1", so isLike 1 sends just
            // uid and cid.
            if (isLike == 0) {
                _request_content.put("isCancel", "1");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return _request_content;
    }
}
