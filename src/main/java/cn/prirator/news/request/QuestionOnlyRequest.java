/*
 * Submits a question with uid, token and channel to comment/shoesQuestion, and reports only
 * success or failure through getQuestionResult. The form parameters from getParamsList carry the
 * channel and a signature. The initContent object carries neither.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.QuestionOnly;
import cn.prirator.news.model.ResultInfo;
import cn.yohoutils.SafetyUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionOnlyRequest extends BaseRequest {

	private String question, uid, token;
	private int channelId;

	public QuestionOnlyRequest() {

	}

	public QuestionOnlyRequest(String question, String uid, int channelId,
			String token) {
		this.question = question;
		this.uid = uid;
		this.channelId = channelId;
		this.token = token;
	}

	/**
	 * Service path for the question submission.
	 */
	@Override
	protected String initService() {
		return "comment/shoesQuestion";
	}

	public ResultInfo<QuestionOnly> getQuestionResult() {

		ResultInfo<QuestionOnly> result = new ResultInfo<QuestionOnly>();

		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);

		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());

			result.setFailInfo(super.getMessage());

		} else {
			// On success the result holds only the success flag, and nothing from data is copied.
			JSONObject obj = getData();
			if (obj != null && obj.length() == 0) {
			}
		}

		return result;
	}

	@Override
	public List<NameValuePair> getParamsList() {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("question", question);
			jsonObject.put("uid", uid);
			jsonObject.put("token", token);
			jsonObject.put("channel", channelId);
			// The same fixed "Img" value is sent in both payloads.
			jsonObject.put("Img", "aa");
			// Hash input is channelId, question, uid, then the salt. int-plus-String concatenation
			// turns channelId into decimal text, e.g. channel 3, question "q" and uid "9" give
			// "3q9" followed by the salt. The token is not hashed.
			jsonObject.put("secret", SafetyUtil.encryptStringToMd5(channelId
					+ question + uid + "YOUR_SIGN_SALT", "32"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("parameters", jsonObject
				.toString()));
		return paramsList;
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("question", question);
			jsonObject.put("uid", uid);
			jsonObject.put("token", token);
			jsonObject.put("Img", "aa");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
