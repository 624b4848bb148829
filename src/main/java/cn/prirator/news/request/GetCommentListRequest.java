/*
 * Builds the comment-list call to the comment/getCommentList service and turns its reply into a
 * ResultInfo of CommentInfo. The constructor stores a content id string plus app and a start/end
 * range. getParamsList and initContent each wrap those four values in a JSON object, and
 * getParamsList sends it as a single "parameters" form pair. getCommentList then uses the base
 * request's success flag, timeout flag, message and data object to fill the result.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.CommentInfo;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommentListRequest extends BaseRequest {

	/**
	 * Content id kept as a string; when it is null, both payload builders leave the JSON object
	 * empty.
	 */
	private  String intentContent;
	private int app;
	private int start;
	private int end;

	public  GetCommentListRequest(){
		
	}
	
	public GetCommentListRequest(String content, int app, int start, int end) {
		super();
		this.intentContent = content;
		this.app = app;
		this.start = start;
		this.end = end;
	}

	@Override
	protected String initService() {
		return "comment/getCommentList";
	}


	/**
	 * 解析评论列表
	 */
	public ResultInfo<CommentInfo> getCommentList() {
		ResultInfo<CommentInfo> result = new ResultInfo<CommentInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		}else {
			JSONObject data = super.getData();
			// An empty or absent data object returns a result marked successful but with no list
			// and no total set.
			if (data == null || data.length() == 0)
				return result;
			JSONArray commentarray = data.optJSONArray("comments");
			List<CommentInfo> list = new ArrayList<CommentInfo>();
			// A missing "comments" array still yields an empty list, and entries that are not JSON
			// objects are skipped, so the list can be shorter than the array.
			if(commentarray != null && commentarray.length() > 0){
				for(int i = 0 ;i < commentarray.length() ;i++){
					JSONObject subComments = commentarray.optJSONObject(i);
					if(subComments != null){
						CommentInfo info = new CommentInfo(
								subComments.optString("id"),
								subComments.optString("publishTime"),
								subComments.optString("nickName"),
								subComments.optString("nickAvtar"),
								subComments.optString("content"),
								subComments.optString("platform"),
								subComments.optString("uid")
								);
						list.add(info);
					}
				}
			}
			// optInt gives 0 when "total" is missing or not a number.
			result.setTotalCount(data.optInt("total"));
			result.setListInfo(list);
		}
		return result;
	}
	

	@Override
	public List<NameValuePair> getParamsList() {
		JSONObject request = new JSONObject();
		try {
			if (intentContent != null){
				// Here cid is sent as a number. A non-numeric content throws NumberFormatException
				// before any key is put, so the catch leaves the object empty and "parameters"
				// becomes "{}".
				request.put("cid",Integer.parseInt(intentContent));
				request.put("app", app);
				request.put("start", start);
				request.put("end", end);
			}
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
		if(intentContent != null){
			// Here cid is sent as the original string rather than a parsed number.
			request.put("cid",intentContent);
			request.put("app",app);
			request.put("start", start);
			request.put("end", end);
		}
		return request;
	}

}
