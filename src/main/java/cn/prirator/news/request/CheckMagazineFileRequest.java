/*
 * Asks the magazine file service to check a range of a file by start index, length and MD5, or to
 * check a whole batch. initUrl appends these values to a fixed base URL as query text.
 * initParamsList builds the form pairs, where a non-empty batch replaces the four file fields.
 * getArrayResponse returns the reply's result array.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.yohoutils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckMagazineFileRequest extends ZineBaseRequest {
    private String mMagazineId;
    private String mStartIndex;
    private int mCheckLength;
    private String mMd5Value;
    private String batch;
    /**
     * Sent as the r parameter in both parameter modes.
     */
    private final String method = "apizine/checkFile";
    private List<NameValuePair> paramsList;

    /**
     * Leaves the file fields unset, for use with a batch value.
     */
    public CheckMagazineFileRequest(String batch) {
        this.batch = batch;
    }


    public CheckMagazineFileRequest(String magazineId, String startIndex, int checkLength, String md5Value, String batch) {
        this.mMagazineId = magazineId;
        mStartIndex = startIndex;
        mCheckLength = checkLength;
        mMd5Value = md5Value;
        this.batch = batch;
    }

    @Override
    protected String initService() {
        // Returns null because the full URL comes from initUrl instead.
        return null;
    }

    @Override
    protected String initUrl() {
        String url = "";
        StringBuilder sb = new StringBuilder(IYohoBoyConst.IRequestConst.CHECKMAGAZINEFILE_URL);
        // Values are appended as they are, with & separators: magazine "7", start "0" and length
        // 1024 give &magazineID=7&startIndex=0&checkLength=1024 followed by &md5Value= and the
        // hash.
        sb.append("&").append("magazineID").append("=").append(mMagazineId)
                .append("&").append("startIndex").append("=").append(mStartIndex)
                .append("&").append("checkLength").append("=").append(mCheckLength)
                .append("&").append("md5Value").append("=").append(mMd5Value);
        // Batch is added only when non-empty, after the four file fields.
        if(batch!=null&&!"".equals(batch)){
            sb.append("&").append("batch").append("=").append(batch);
        }
        if (sb != null) {
            url = sb.toString();
        }
        Logger.i("request_url", url);
        return url;
    }

    @Override
    protected List<NameValuePair> initParamsList() {
        paramsList = new ArrayList<NameValuePair>();
        // With a batch, only r and batch are sent; without one, r plus the four file fields are
        // sent, with checkLength converted to text.
        if(batch!=null&&!"".equals(batch)){
            paramsList.add(new BasicNameValuePair("r", method));
            paramsList.add(new BasicNameValuePair("batch", batch));
        }else {
            paramsList.add(new BasicNameValuePair("r", method));
            paramsList.add(new BasicNameValuePair("magazineID", mMagazineId));
            paramsList.add(new BasicNameValuePair("startIndex",mStartIndex));
            paramsList.add(new BasicNameValuePair("checkLength", mCheckLength + ""));
            paramsList.add(new BasicNameValuePair("md5Value", mMd5Value));
        }
        return paramsList;
    }

    @Override
    protected Object initContent() throws JSONException {
        // No JSON body; the request is defined by its URL and form parameters.
        return null;
    }

    /**
     * Returns null when no response is held or when result is missing or not an array.
     */
    public JSONArray getArrayResponse() {
        JSONArray array = null;
        JSONObject res = getmResponse();
        if (res != null) {
            array = res.optJSONArray("result");
        }
        return array;
    }
}
