/*
 * Sends a "comment/delComment" request for one comment, identified by app, comment id and user id.
 * initContent and getParamsList build the same JSON, and the latter wraps it as one "parameters"
 * pair. delComment is read after the call and reports success or failure from BaseRequest's state.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.DelCommentInfo;
import cn.prirator.news.model.ResultInfo;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteCommentRequest extends BaseRequest {
	private int app;
	private String commentId;
	private String uid;

	public DeleteCommentRequest() {
	}

	/**
	 * Values passed here are serialized as-is. A null commentId or uid is handed to JSONObject.put
	 * unchanged.
	 */
	public DeleteCommentRequest(int mapp, String mcommentId, String muid) {
		this.app = mapp;
		this.commentId = mcommentId;
		this.uid = muid;
	}

	@Override
	protected String initService() {
		return "comment/delComment";
	}

	/**
	 * A failure copies the timeout flag and message into the result. On success no info or list is
	 * set, so callers get only the success flag.
	 */
	public ResultInfo<DelCommentInfo> delComment() {
		ResultInfo<DelCommentInfo> result = new ResultInfo<DelCommentInfo>();
boolean isSuccess=super.success();
	
		result.setSuccess(isSuccess);
		if (isSuccess==false) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		} else {
			JSONObject data = this.getData();
			if (data!=null&&data.length()==0){
			
			}
			
		}
		return result;
	}

	@Override
	protected Object initContent() throws JSONException {

		JSONObject request = new JSONObject();
		try {
			request.put("app", app);
			// The comment id goes out under the key "id", not "commentId".
			request.put("id", commentId);
			request.put("uid", uid);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	@Override
	public List<NameValuePair> getParamsList() {
		JSONObject request = new JSONObject();

		try {
			request.put("app", app);
			request.put("id", commentId);
			request.put("uid", uid);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// request is always a JSONObject, so the instrumented toString branch builds the
		// "parameters" value.
		ArrayList<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		paramslist.add(new BasicNameValuePair("parameters", !(request instanceof JSONObject) ? request.toString() : JSONObjectInstrumentation.toString((JSONObject) request)
				));
		return paramslist;
	}
}
