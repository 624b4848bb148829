/*
 * Registers a push client id and notification preferences with pushconf/setAosPushToken. The body
 * is signed with a salted MD5 over all six values. initContent builds the JSON body. initUrl
 * builds a separate query-style string from the same fields that includes only the non-empty
 * optional values.
 */
package cn.prirator.news.request;

import cn.yohoutils.SafetyUtil;
import cn.yohoutils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAddTokenRequest extends  BaseRequest{
    /**
     * Public and mutable: initContent rewrites null or empty values to "" in place, so reading
     * them after the body is built shows the normalized values.
     */
    public String clientId;
    public String isNotice;
    public String allowCms;
    public String allowMag;
    public String autoDownload;
    public String uid;
    public PushAddTokenRequest(String clientId,String isNotice,String allowCms,
                            String allowMag,String autoDownload,String uid) {
        this.clientId = clientId;
        this.isNotice=isNotice;
        this.allowCms=allowCms;
        this.allowMag=allowMag;
        this.autoDownload=autoDownload;
        this.uid=uid;

    }

    protected String initUrl() {
        String url = "";
        // Starts with the service path and prefixes every pair with "&". For example, clientId
        // "c1" and allowCms "1" give pushconf/setAosPushToken&clientId=c1&allowCms=1. isNotice and
        // uid are never included.
        StringBuilder sb = new StringBuilder("pushconf/setAosPushToken");
        sb.append("&").append("clientId").append("=").append(clientId);
        if(!StringUtil.isEmpty(allowCms)){
            sb.append("&").append("allowCms").append("=").append(allowCms);
        }
        if(!StringUtil.isEmpty(allowMag)){
            sb.append("&").append("allowMag").append("=").append(allowMag);
        }

        if(!StringUtil.isEmpty(autoDownload)){
            sb.append("&").append("autoDownload").append("=").append(autoDownload);
        }
        if (sb != null) {
            url = sb.toString();
        }
        return url;
    }

    @Override
    protected String initService() {
        return "pushconf/setAosPushToken";
    }

    @Override
    protected Object initContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // clientId is not normalized, so a null clientId drops the key and enters the hash as
        // "null".
        jsonObject.put("clientId",clientId);

        // Normalizing before both the puts and the hash keeps the sent values identical to the
        // hashed ones, e.g. a null uid is sent and hashed as "".
        if(StringUtil.isEmpty(isNotice))
            isNotice="";
        if(StringUtil.isEmpty(allowCms))
            allowCms="";
        if(StringUtil.isEmpty(allowMag))
            allowMag="";
        if(StringUtil.isEmpty(autoDownload))
            autoDownload="";
        if(StringUtil.isEmpty(uid))
            uid="";

        jsonObject.put("isNotice", isNotice);
        jsonObject.put("allowCms", allowCms);
        jsonObject.put("allowMag",allowMag);
        jsonObject.put("autoDownload",autoDownload);
        jsonObject.put("uid", uid);
//        secret: Md5(allowCms + allowMag + autoDownload + clientId + isNotice + uid + salt)
        String secret = SafetyUtil.encryptStringToMd5(allowCms + allowMag+autoDownload+clientId+isNotice+uid+"YOUR_SIGN_SALT","32");
        jsonObject.put("secret", secret);

        return jsonObject;
    }

}
