/*
 * Builds the request for the stored comments of a live-video replay, picked by a video id and a
 * start time, and turns the returned JSON array into a list of LiveUser events. getUrl puts the
 * full query string together and signs it through signParams, which hashes the same video_id,
 * startTime, app, client_type and type values that the URL carries. getParamsList sends the
 * language, video id and start time as one JSON "parameters" field, while initContent sends only
 * the signature and the fixed client fields. getReplayInfo reads the status code, message and data
 * array through the inherited accessors.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.livevideo.NewPlayerCmd;
import cn.prirator.news.livevideo.ReceiveMsgCmd;
import cn.prirator.news.model.LiveUser;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.utils.HttpUtil;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetReplayCommentsRequest extends BaseRequest {

    /**
     * Sent as video_id in the URL, in the signed map and in the parameters field.
     */
    private String cid;
    /**
     * Kept as text, so it is added to the URL and the signed map exactly as given.
     */
    private String startTime;
    /**
     * Only getParamsList reads this, and only the one-argument constructor sets it.
     */
    private String language;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * The arguments come in the order startTime, then cid. Language stays null.
     */
    public GetReplayCommentsRequest(String startTime, String cid) {
        this.cid = cid;
        this.startTime = startTime;

    }

    /**
     * Leaves cid and startTime null, and string concatenation in getUrl would then write them as
     * the text "null".
     */
    public GetReplayCommentsRequest(String language) {
        this.language = language;
    }

    public GetReplayCommentsRequest() {
    }

    /**
     * The service name is empty because getUrl assembles the whole endpoint itself.
     */
    @Override
    protected String initService() {
        return "";
    }

    /**
     * Values are appended without URL encoding. For example, cid "12" and startTime "300" end the
     * URL with "&video_id=12&startTime=300", after the fixed app=3, client_type=android and
     * type=tcp.
     */
    public String getUrl() {
        return IYohoBoyConst.IRequestConst.LIVE_API_URL + "/v1/living/getreplaybarrage?"
                + "app=3&client_type=android&type=tcp&client_secret="
                + signParams() + "&video_id=" + cid + "&startTime=" + startTime;
    }

    public ResultInfo<List<LiveUser>> getReplayInfo() {

        ResultInfo<List<LiveUser>> result = new ResultInfo<List<LiveUser>>();
        // Success here means a code of exactly 200, read directly, rather than going through
        // success().
        boolean isSuccess = (super.getCode() == 200);
        result.setSuccess(isSuccess);
        if (!isSuccess) {
            result.setFailInfo(super.getMessage());
        } else {
            // A null or empty array leaves the info unset, so the result reports success but
            // carries no list.
            JSONArray data = this.getDataArray();
            if (data != null && data.length() != 0) {
                List<LiveUser> mLiveUserList = new ArrayList<LiveUser>();
                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject mData = data.getJSONObject(i);
                        LiveUser statusInfo = new LiveUser();
                        // The cmd value is read as a string and then parsed. A missing cmd gives
                        // status 0, and a non-numeric one throws NumberFormatException, which the
                        // JSONException handler below does not catch.
                        statusInfo
                                .setStatus(Integer.parseInt(mData.has("cmd") ? mData
                                        .getString("cmd") : "0"));

                        // Status 4 carries only a name. Status 5 carries an avatar, a message and
                        // a name. Every other status gets neither payload.
                        if (statusInfo.getStatus() == 4) {
                            NewPlayerCmd mNewPlayerCmd = new NewPlayerCmd();
                            mNewPlayerCmd.name = mData.has("name") ? mData
                                    .getString("name") : "";
                            statusInfo.setNewUser(mNewPlayerCmd);
                        } else if (statusInfo.getStatus() == 5) {
                            ReceiveMsgCmd mReceiveMsgCmd = new ReceiveMsgCmd();
                            mReceiveMsgCmd.avatar = mData.has("avatar") ? mData
                                    .getString("avatar") : "";
                            mReceiveMsgCmd.msg = mData.has("msg") ? mData
                                    .getString("msg") : "";
                            mReceiveMsgCmd.name = mData.has("name") ? mData
                                    .getString("name") : "";
                            statusInfo.setNewMsg(mReceiveMsgCmd);
                        }

                        // Missing create_time becomes 0, and the text is parsed in the same way as
                        // cmd.
                        statusInfo.setCretatetime(Integer.parseInt(mData
                                .has("create_time") ? mData
                                .getString("create_time") : "0"));

                        mLiveUserList.add(statusInfo);

                    } catch (JSONException e) {
                        // A JSONException drops only this element, and the loop goes on with the
                        // next one.
                        e.printStackTrace();
                    }
                }
                result.setInfo(mLiveUserList);
            }

        }
        return result;
    }

    @Override
    public List<NameValuePair> getParamsList() {
        JSONObject request = new JSONObject();

        try {
            // org.json drops a key whose value is null, so a request built without a language
            // simply leaves it out.
            request.put("language", language);
            request.put("video_id", cid);
            request.put("startTime", startTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        // The whole JSON object travels as the text of the single "parameters" form field.
        paramsList.add(new BasicNameValuePair("parameters", JSONObjectInstrumentation.toString(request)));
        return paramsList;
    }

    @Override
    protected Object initContent() throws JSONException {
        // The body holds the signature but not video_id or startTime themselves.
        JSONObject request = new JSONObject();

        request.put("client_secret", signParams());
        request.put("client_type", "android");
        request.put("app", "3");

        return request;
    }

    private String signParams() {

        // These five entries are the same values getUrl writes into the query, so changing one
        // side without the other changes what the signature covers.
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("video_id", cid);
        maps.put("startTime", startTime);

        maps.put("app", "3");
        maps.put("client_type", "android");
        maps.put("type", "tcp");

        // HttpUtil.makeSign decides the order of the entries and the hashing.
        String clientSecret = HttpUtil.makeSign(maps);

        return clientSecret;

    }
}
