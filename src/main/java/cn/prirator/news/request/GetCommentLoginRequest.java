/*
 * Sends login credentials to the comment/login service and reads back the commenting identity. The
 * constructor's five values go into one JSON object, either as the "parameters" form pair or as
 * the content object. getCommentLogin maps the reply's uid, nick and avtar fields onto a
 * CommentLoginInfo wrapped in a ResultInfo.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.CommentLoginInfo;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommentLoginRequest extends BaseRequest {


	/**
	 * Any credential left null is dropped from the JSON, because org.json removes a key when it is
	 * put with a null value.
	 */
	private String  yohoAccount;
	private String yohoPassword;
	private String openId;
	private String token;
	private String type;
	public  GetCommentLoginRequest(){
		
	}
	public GetCommentLoginRequest(String yohoAccount,String yohoPassword,String openId, String token, String type) {
		super();
		this.yohoAccount= yohoAccount;
		this.yohoPassword = yohoPassword;
		this.openId = openId;
		this.token = token;
		this.type = type;
	}

	@Override
	protected String initService() {
		return "comment/login";
	}


	/**
	 * 解析评论登录结果
	 */
	public ResultInfo<CommentLoginInfo> getCommentLogin() {
		ResultInfo<CommentLoginInfo> result = new ResultInfo<CommentLoginInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		}else {
			JSONObject data = super.getData();
			// When data is empty or missing, the result stays successful but carries no info
			// object.
			if (data == null || data.length() == 0)
				return result;
			CommentLoginInfo info = new CommentLoginInfo();
			info.setUid(data.optString("uid"));
			// The reply keys are "nick" and "avtar". optString yields "" for an absent key, so
			// these fields are never null.
			info.setNickname(data.optString("nick"));
			info.setAvtar(data.optString("avtar"));
			result.setInfo(info);
		}
		return result;
	}
	
	

	@Override
	public List<NameValuePair> getParamsList() {
		JSONObject request = new JSONObject();
		// Any exception is printed and swallowed, and the form pair is still built from whatever
		// keys were put before it.
		try {
			request.put("token", token);
			request.put("openId", openId);
			request.put("type", type);
			request.put("yohoAccount", yohoAccount);
			request.put("yohoPassword", yohoPassword);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("parameters", request.toString()));
		return paramsList;
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject request = new JSONObject();
		request.put("token",token);
		request.put("openId",openId);
		request.put("type", type);
		request.put("yohoAccount", yohoAccount);
		request.put("yohoPassword", yohoPassword);
		return request;
	}

}
