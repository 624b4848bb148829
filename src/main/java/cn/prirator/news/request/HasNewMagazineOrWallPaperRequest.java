/*
 * Asks the server whether new wall and magazine content exists since a given update time, and maps
 * the reply into a MagazineNewInfo. The six string values stored by the constructor become one
 * JSON object. getParamsList wraps that object in a single "parameters" form field, and
 * initContent returns it to BaseRequest. getContents reads BaseRequest's success flag, timeout
 * flag, message and data, so it has something to report only after a response has been set.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.MagazineNewInfo;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HasNewMagazineOrWallPaperRequest extends BaseRequest {
    private String MagazineString;
    private String cid;
    private String app;
    private String uid;
    /**
     * Client-side markers, one per wall or magazine category, sent verbatim under keys of the same
     * names by both JSON builders.
     */
    private String WallManString;
    private String WallWenString;
    private String MagManString;
    private String MagWenString;
    private String MagSpeString;
    private String updateTime;


    public HasNewMagazineOrWallPaperRequest(){

    }
    /**
     * The no-arg constructor leaves every value null. For org.json, putting null removes the key,
     * so those keys are then left out of the payload.
     */
    public HasNewMagazineOrWallPaperRequest(String WallManString,String WallWenString,String MagManString,String MagWenString,String MagSpeString,String updateTime){
        this.WallManString=WallManString;
        this.MagManString=MagManString;
        this.MagWenString=MagWenString;
        this.MagSpeString=MagSpeString;
        this.updateTime=updateTime;
        this.WallWenString=WallWenString;
    }

    @Override
    protected String initService() {
        // Service path that getUrl appends to the base URL.
        return "channel/isUpdate";
    }

    public String getUrl() {
        // No separator is inserted between base and path, so the base URL constant must end with
        // whatever separator the path needs.
        StringBuilder sb = new StringBuilder(IYohoBoyConst.IRequestConst.BASE_URL);
        sb.append(initService());
        return sb.toString();
    }

    @Override
    public List<NameValuePair> getParamsList() {

        // Builds the same six-key object as initContent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("WallManString",WallManString);
            jsonObject.put("WallWenString",WallWenString);
            jsonObject.put("MagManString",MagManString);
            jsonObject.put("MagWenString",MagWenString);
            jsonObject.put("MagSpeString",MagSpeString);
            jsonObject.put("updateTime",updateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        // The whole JSON text is the value of one form field, e.g.
        // parameters={"updateTime":"...","MagManString":"..."}.
        paramsList.add(new BasicNameValuePair("parameters", jsonObject.toString()));
        return paramsList;
    }

    public   ResultInfo <MagazineNewInfo> getContents(){

        ResultInfo <MagazineNewInfo> result = new  ResultInfo<MagazineNewInfo>();

        boolean isSuccess = super.success();
        result.setSuccess(isSuccess);


        // On failure only the timeout flag and server message are copied, and info stays unset.
        if (!isSuccess){
            result.setrTimeOut(super.isTimeOut());
            result.setFailInfo(super.getMessage());

        } else {
            JSONObject obj = getData();
            // An absent or empty data object leaves info unset even though success is true.
            if (obj != null && obj.length() != 0){

                MagazineNewInfo mMagazineNewInfo=new MagazineNewInfo();
                // optJSONObject returns null when "wall" or "mag" is missing or not an object, and
                // optInt or optString on that null throws NullPointerException. Any non-empty data
                // must therefore carry both sub-objects. Missing inner fields read as 0 or "".
                mMagazineNewInfo.setWallManUpdate(obj.optJSONObject("wall").optInt("wallManUpdate"));
                mMagazineNewInfo.setWallWenUpdate(obj.optJSONObject("wall").optInt("wallWenUpdate"));
                mMagazineNewInfo.setMagManUpdate(obj.optJSONObject("mag").optInt("magManUpdate"));
                mMagazineNewInfo.setMagWenUpdate(obj.optJSONObject("mag").optInt("magWenUpdate"));
                mMagazineNewInfo.setMagSpeUpdate(obj.optJSONObject("mag").optInt("magSpeUpdate"));
                mMagazineNewInfo.setMagManId(obj.optJSONObject("mag").optString("magManId"));
                mMagazineNewInfo.setMagSpeId(obj.optJSONObject("mag").optString("magSpeId"));
                mMagazineNewInfo.setMagWenId(obj.optJSONObject("mag").optString("magWenId"));
                result.setInfo(mMagazineNewInfo);

            }
        }

        return result;
    }

    @Override
    protected Object initContent() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("WallManString",WallManString);
            jsonObject.put("WallWenString",WallWenString);
            jsonObject.put("MagManString",MagManString);
            jsonObject.put("MagWenString",MagWenString);
            jsonObject.put("MagSpeString",MagSpeString);
            jsonObject.put("updateTime",updateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // Returns the payload JSON text. Object.toString is used only if initContent throws
        // JSONException, which the shown initContent catches itself.
        try {
            return initContent().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }

}
