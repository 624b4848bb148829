/*
 * Fetches "beauty/getProCity" with an empty JSON body and returns the reply's data array unparsed,
 * as text in a StatusBackResultInfo. Callers parse the province and city structure themselves.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.StatusBackResultInfo;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddressInfoRequest extends BaseRequest {
	private String uid;
	
	@Override
	protected String initService() {
		return "beauty/getProCity";
	}
	
	public ResultInfo<StatusBackResultInfo> getContents(){
		ResultInfo<StatusBackResultInfo> result = new ResultInfo<StatusBackResultInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if(!isSuccess){
			result.setFailInfo(super.getMessage());
		} else {
			// The data is read as an array, and a null or empty array returns with info unset.
			JSONArray data = getDataArray();		
			if(data ==null||data.length()==0){
				return result;
			}	
			StatusBackResultInfo statusBackResultInfo = new StatusBackResultInfo();
			// data is always a JSONArray here, so JSONArrayInstrumentation.toString produces the
			// stored text.
			statusBackResultInfo.status = !(data instanceof JSONArray) ? data.toString() : JSONArrayInstrumentation.toString((JSONArray) data);
			result.setInfo(statusBackResultInfo);
		}
		return result;
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject request = new JSONObject();
		return request;
	}

	
}
