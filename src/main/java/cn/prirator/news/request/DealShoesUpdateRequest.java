/*
 * Builds the "comment/shoesUpdate" request from a last time, reply id and user id, and turns the
 * reply into a ShoesQuestionUpdate. initContent and getParamsList each serialize the same three
 * fields. getShoeUpdate is read after the call and relies on BaseRequest's success, timeout,
 * message and data state.
 */
package cn.prirator.news.request;

import android.text.TextUtils;

import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.ShoesQuestionUpdate;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DealShoesUpdateRequest extends BaseRequest {

	private String commentId;

	private String lastTime;

	private int replyid;

	private String uid;

	private String app;
	
	private int isUpdate;

	private int type;
	
	
	public int getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public DealShoesUpdateRequest() {
	}

	/**
	 * Sets the only three values that initContent and getParamsList send: lastTime, replyid and
	 * uid.
	 */
	public DealShoesUpdateRequest(String mlastTime, int mreplyid, String muid) {

		this.lastTime = mlastTime;
		this.replyid = mreplyid;
		this.uid = muid;

	}

	@Override
	protected String initService() {
		return "comment/shoesUpdate";
	}

	/**
	 * Failure copies the timeout flag and message into the result. On success the info is set only
	 * when data is non-null and has at least one key, so an empty data object leaves info unset.
	 */
	public ResultInfo<ShoesQuestionUpdate> getShoeUpdate() {
		ResultInfo<ShoesQuestionUpdate> result = new ResultInfo<ShoesQuestionUpdate>();
boolean isSuccess=super.success();
	
		result.setSuccess(isSuccess);
		if (isSuccess==false) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		} else {
			JSONObject data = this.getData();
			if (data!=null&&data.length()!=0){
				ShoesQuestionUpdate mShoesQuestionUpdate=new ShoesQuestionUpdate();
				
				String isupdate=null;
				
				// Each key is read in its own try, so a missing "isUpdate" still lets "type" be
				// read. A missing key leaves its string null.
				try{
					isupdate=data.getString("isUpdate");
				}catch (JSONException e) {
					e.printStackTrace();
				}
				
				String type=null;
				try {
					type=data.getString("type");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// A null or empty string skips the setter, and the model keeps its default for
				// that field.
				if (!TextUtils.isEmpty(isupdate)) {
					mShoesQuestionUpdate.setIsupdate(Integer.parseInt(isupdate));
				}
				if (!TextUtils.isEmpty(type)) {
					mShoesQuestionUpdate.setType(Integer.parseInt(type));
				}
			
				result.setInfo(mShoesQuestionUpdate);
				
			}
			
		}
		return result;
	}

	@Override
	protected Object initContent() throws JSONException {

		JSONObject request = new JSONObject();
		try {
			request.put("lastTime", lastTime);
			request.put("replyid", replyid);
			request.put("uid", uid);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	@Override
	public List<NameValuePair> getParamsList() {
		// Builds the same JSON as initContent and wraps its text in a single "parameters"
		// name/value pair.
		JSONObject request = new JSONObject();

		try {
			request.put("lastTime", lastTime);
			request.put("replyid", replyid);
			request.put("uid", uid);

		} catch (Exception e) {
			e.printStackTrace();
		}

		ArrayList<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		// request is always a JSONObject here, so JSONObjectInstrumentation.toString is the branch
		// taken.
		paramslist.add(new BasicNameValuePair("parameters", !(request instanceof JSONObject) ? request.toString() : JSONObjectInstrumentation.toString((JSONObject) request)
				));
		return paramslist;
	}
}
