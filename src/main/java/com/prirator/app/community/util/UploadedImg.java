/*
 * Parses an upload response JSON string into the code and message fields of RrtMsg, plus the image
 * URLs found under data.imagesList.
 */
package com.prirator.app.community.util;

import cn.cyretix.entry.RrtMsg;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadedImg extends RrtMsg {
    private static final long serialVersionUID = 1L;
    
    private List<String> imgUrls;
    private String imgUrl;
    
    public UploadedImg(final String result) {
        imgUrls = new ArrayList<String>();
        parseResult(result);
    }
    
    /**
     * Missing keys give 0, an empty message or an empty list rather than errors. Invalid JSON is
     * printed, and fields set before the failure keep their values.
     */
    private void parseResult(String result) {
        try {
            JSONObject mResult = JSONObjectInstrumentation.init(result);
            this.code = mResult.optInt("code");
            this.message = mResult.optString("message");
            JSONObject datas = mResult.optJSONObject("data");
            if (datas != null) {
                JSONArray imgList = datas.optJSONArray("imagesList");
                if (imgList != null) {
                    for (int i = 0; i < imgList.length(); i++) {
                        final String url = imgList.getString(i);
                        imgUrls.add(url);
                        // imgUrl is overwritten on each pass, so getImgUrl returns the last URL,
                        // or null when the list is empty or absent.
                        imgUrl = url;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public List<String> getImgUrls() {
        return imgUrls;
    }
    
    public String getImgUrl() {
        return imgUrl;
    }
}
