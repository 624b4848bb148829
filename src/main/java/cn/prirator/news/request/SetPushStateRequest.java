/*
 * Sends the device's push settings to "pushconf/setAosPushToken" as one flat JSON object. All six
 * values are strings and are copied into keys of the same name unchanged, so the caller decides
 * how on/off flags are written.
 */
package cn.prirator.news.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送配置请求
 */

public class SetPushStateRequest extends BaseRequest {
    private String channelId;
    private String userId;
    private String isNotice;
    private String allowCms;
    private String allowMag;
    private String autoDownload;


    public SetPushStateRequest(String channelId, String userId, String isNotice,
                               String allowCms, String allowMag, String autoDownload) {
        this.channelId = channelId;
        this.userId = userId;
        this.isNotice = isNotice;
        this.allowCms = allowCms;
        this.allowMag = allowMag;
        this.autoDownload = autoDownload;
    }

    @Override
    protected String initService() {
        return "pushconf/setAosPushToken";
    }

    @Override
    protected Object initContent() throws JSONException {
        // A null argument drops its key, because JSONObject.put with a null value removes the
        // mapping instead of storing it.
        JSONObject _request_content = new JSONObject();
        try {
            _request_content.put("channelId", channelId);
            _request_content.put("userId", userId);
            _request_content.put("isNotice", isNotice);
            _request_content.put("allowCms", allowCms);
            _request_content.put("allowMag", allowMag);
            _request_content.put("autoDownload", autoDownload);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _request_content;
    }
}
