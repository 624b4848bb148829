/*
 * Requests "channel/ShareActivityList" for one content item (cid and app) and one user, and maps
 * the reply onto a ShareActivityInfo. Missing "contents" or "activity" objects are replaced with
 * empty ones, so a non-empty data object always yields an info, with false, "" and 0 as defaults.
 * The uid is kept as a string and only parsed to a number while the body is built.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.ShareActivityInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动内容
 */
public class GetShareActivityRequest extends BaseRequest {

    /**
     * cid and app are ints and are written to the body as numbers.
     */
    private int cid;
    private int app;
    private String uid;

    /**
     * The uid comes first, and it must parse as an int for it to be sent.
     */
    public GetShareActivityRequest(String uid, int cid, int app) {
        this.cid = cid;
        this.app = app;
        this.uid = uid;
    }

    public GetShareActivityRequest() {
    }

    @Override
    protected String initService() {
        return "channel/ShareActivityList";
    }

    public String getUrl() {
        return IYohoBoyConst.IRequestConst.BASE_URL + "channel/ShareActivityList";
    }


    public ResultInfo<ShareActivityInfo> getShareActivity() {

        ResultInfo<ShareActivityInfo> result = new ResultInfo<ShareActivityInfo>();
        boolean isSuccess = super.success();
        result.setSuccess(isSuccess);
        if (!isSuccess) {
            result.setrTimeOut(super.isTimeOut());

            result.setFailInfo(super.getMessage());
        } else {


            JSONObject data = this.getData();

            if (data != null && data.length() != 0) {

                ShareActivityInfo info = new ShareActivityInfo();
                JSONObject content = data.optJSONObject("contents");
                // Replacing a missing object with an empty one lets the reads below fall back to
                // their defaults instead of failing on null.
                if (content == null) {
                    content = new JSONObject();
                }
                // Both flags default to false when they are absent.
                info.isActivity = content.optBoolean("isActivity", false);
                info.userActivity = content.optBoolean("userActivity", false);

                JSONObject activity = content.optJSONObject("activity");
                if (activity == null) {
                    activity = new JSONObject();
                }

                info.activity_text = activity.optString("activity_text");
                info.share_activity_text = activity.optString("share_activity_text");
                info.share_instructions_text = activity.optString("share_instructions_text");
                info.online_time = activity.optString("online_time");
                info.offline_time = activity.optString("offline_time");
                // time and share_channel are read as ints, with 0 when missing.
                info.time = activity.optInt("time");
                info.share_channel = activity.optInt("share_channel");

                result.setInfo(info);

            }

        }
        return result;
    }


    @Override
    protected Object initContent() throws JSONException {
        JSONObject request = new JSONObject();
        try {

            // The keys are added in order, so a failure partway through keeps the keys added
            // before it.
            request.put("app", app);
            request.put("cid", cid);
            // A null or non-numeric uid throws NumberFormatException, which the catch below only
            // logs. By then app and cid are already in the body, but uid and language are left
            // out.
            request.put("uid", Integer.parseInt(uid));
            // The language comes from the application's static LANGUAGE, not from a constructor
            // argument.
            request.put("language", YohoBoyApplcation.LANGUAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;

    }
}
