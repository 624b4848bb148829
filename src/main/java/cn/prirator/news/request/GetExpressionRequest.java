/*
 * Describes one call to the channel/getNewExpression service and reads its reply into an
 * ExpressionInfo holding userLike, countLike and commentCount. getParamsList packs uid, a numeric
 * cid and app into a single "parameters" JSON field. initContent and toString produce only uid and
 * cid. getContents reads the outcome through the inherited success, getData and message accessors,
 * so it belongs after the request has run.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ExpressionInfo;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetExpressionRequest extends BaseRequest {

	private String cid;
	
	private String uid;
	
	private String app;
	
	public GetExpressionRequest() {
		super();
	}
	
	public GetExpressionRequest(String cid, String uid, String app) {
		super();
		this.cid = cid;
		this.uid = uid;
		this.app = app;
	}

	@Override
	protected String initService() {
		return "channel/getNewExpression";
	}

	public String getUrl() {
		return IYohoBoyConst.IRequestConst.BASE_URL + "channel/getNewExpression";
	}

	/**
	 * A null or empty cid is replaced by "0" in the field itself, so later initContent calls also
	 * see "0". For example, cid "" is sent as "cid":0 and cid "12" as "cid":12.
	 */
	@Override
	public List<NameValuePair> getParamsList() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			if (("").equals(cid)||cid==null) {
				cid="0";
			}
			// A non-numeric cid makes parseInt throw and the catch swallows it. "app" is then
			// never added, because it is put after this line.
			jsonObject.put("cid", Integer.parseInt(cid));
			jsonObject.put("app", app);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("parameters", jsonObject.toString()));
		return list;
	}

    /**
     * On failure the timeout flag and message are copied. On success the info stays null when data
     * is missing or is an empty object.
     */
    public ResultInfo<ExpressionInfo> getContents() {
        ResultInfo<ExpressionInfo> resultInfo = new ResultInfo<ExpressionInfo>();
        boolean ret = super.success();
        resultInfo.setSuccess(ret);
        if (!ret) {
            resultInfo.setrTimeOut(super.isTimeOut());
            resultInfo.setFailInfo(super.getMessage());
        } else {
            ExpressionInfo expressionInfo = null;
            JSONObject dataObject = super.getData();
            if (dataObject != null && dataObject.length() != 0) {
                expressionInfo = new ExpressionInfo();
                expressionInfo.setUserLike(dataObject.optInt("userLike"));
                expressionInfo.setCountLike(dataObject.optInt("countLike"));
                expressionInfo.setCommentCount(dataObject.optInt("commentCount"));
                resultInfo.setInfo(expressionInfo);
            }
        }
        return resultInfo;
    }

	@Override
	protected Object initContent() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			// Here cid stays a string, while getParamsList sends it as a number.
			jsonObject.put("cid", cid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObject;
		
	}

	@Override
	public String toString() {
		String string = "";
		try {
			string = initContent().toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
			string = super.toString();
		}
		
		return string;
	}
    
    
}
