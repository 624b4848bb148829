/*
 * Queries setting/openforum with an empty JSON body and reads the returned data string as a
 * boolean flag on the result.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询论坛是否开放
 *
 */
public class IsOpenForumRequest extends BaseRequest{

    @Override
    protected String initService() {
        return "setting/openforum";
    }

    public String getUrl() {
        StringBuilder sb = new StringBuilder(IYohoBoyConst.IRequestConst.BASE_URL);
        sb.append(initService());
        return sb.toString();
    }
    @Override
    protected Object initContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        return jsonObject;
    }
    public   ResultInfo getIsOpenForum(){

        ResultInfo result = new  ResultInfo();

        boolean isSuccess = super.success();
        result.setSuccess(isSuccess);

        String msg = super.getMessage();
        // Failure copies only the message, not the timeout flag.
        if (!isSuccess){

            result.setFailInfo(msg);

        } else {
            String str = getDataString();
            if (str != null && str.length() != 0){

                // Boolean.parseBoolean is true only for "true", ignoring case, so other non-empty
                // text such as "1" gives false. A null or empty string leaves the flag untouched.
                boolean isOpenForum= Boolean.parseBoolean(str);
                result.setOpenForum(isOpenForum);

            }
        }

        return result;
    }

}
