/*
 * Posts a comment on a content item through the comment/publish service. Each of the three
 * argument constructors takes app, content id, comment text and type, plus one of three credential
 * sets: account and password with uid, openId with token, or uid alone. Fields a constructor does
 * not set stay null. getParamsList and initContent serialize these fields into JSON.
 * getCommentPublish only reports whether the call succeeded, adding the message and timeout flag
 * on failure.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.CommentInfo;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommentPublishRequest extends BaseRequest {

	
	/**
	 * app is a primitive, so it is always present in the payload, as 0 when the no-argument
	 * constructor is used.
	 */
	private int app;
	private String contentId;
	private String comment;
	private String  token;
	private String  openId;
	private String uid;
	private String type;
	private String yohoAccount;
	private String yohoPassword;
	
	public  GetCommentPublishRequest(){
		
	}
	public GetCommentPublishRequest(int app, String contentId, String comment,String yohoAccount,String yohoPassword,String uid,String type) {
		super();
		this.app = app;
		this.contentId = contentId;
		this.comment = comment;
		this.yohoAccount = yohoAccount;
		this.yohoPassword = yohoPassword;
		this.uid = uid;
		this.type = type;
	}
	/**
	 * In this constructor openId comes before token in the argument order.
	 */
	public GetCommentPublishRequest(int app, String contentId, String comment, String openId, String token, String type) {
		super();
		this.app = app;
		this.contentId = contentId;
		this.comment = comment;
		this.token = token;
		this.openId = openId;
		this.type = type;
	}
		
	public GetCommentPublishRequest(int app, String contentId, String comment, String uid, String type) {
		super();
		this.app = app;
		this.contentId = contentId;
		this.comment = comment;
		this.uid = uid;
		this.type = type;
	}
	
	@Override
	protected String initService() {
		return "comment/publish";
	}


	/**
	 * 解析发布评论的结果
	 */
	public ResultInfo<CommentInfo> getCommentPublish() {
		ResultInfo<CommentInfo> result = new ResultInfo<CommentInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		}else {
			JSONObject data = super.getData();
			// Reply data is never parsed, so a successful result carries only the success flag.
			if (data == null || data.length() == 0)
				return result;
 
		}
		return result;
	}
	
	

	@Override
	public List<NameValuePair> getParamsList() {
		JSONObject request = new JSONObject();
		try {
			request.put("app",app);
			// The content id is sent under the key "contentID", with a capital ID.
			request.put("contentID", contentId);
			request.put("comment", comment);
			// Null fields are removed by put, so only the credentials set by the chosen
			// constructor reach the server.
			request.put("token", token);
			request.put("openId", openId);
			request.put("uid", uid);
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
		// Sends app, contentID, uid, comment, type and the account pair, without token or openId.
		// A JSONException from put propagates to the caller instead of being caught.
		JSONObject request = new JSONObject();
		request.put("app",app);
		request.put("contentID", contentId);
		request.put("uid",uid);
		request.put("comment",comment);
		request.put("type", type);
		request.put("yohoAccount", yohoAccount);
		request.put("yohoPassword", yohoPassword);
		return request;
	}

}
