/*
 * Requests the "channel/getTVs" list and turns each entry of the reply's "TVList" array into a
 * FlowTvInfo with cid, image and no-signal text. Both initContent and getParamsList send an empty
 * JSON object, the latter as the "parameters" pair.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.FlowTvInfo;
import cn.prirator.news.model.ResultInfo;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowTvListRequest  extends BaseRequest{
	@Override
	protected String initService() {
		return "channel/getTVs";
	}
	
	public ResultInfo<FlowTvInfo> getFlowTvInfoList() {
		ResultInfo<FlowTvInfo> result = new ResultInfo<FlowTvInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (isSuccess==false) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		} else {
			JSONObject data = this.getData();
			// A null or empty data object leaves the list info unset. A missing or empty "TVList"
			// still yields an empty list.
			if (data!=null && data.length()!=0) {
				JSONArray commentarray = data.optJSONArray("TVList");
				List<FlowTvInfo> list = new ArrayList<FlowTvInfo>();				
				if(commentarray!=null&&commentarray.length()>0){
					for (int i = 0; i < commentarray.length(); i++) {
						JSONObject subComments = commentarray.optJSONObject(i);	
						FlowTvInfo info = new FlowTvInfo();	
						// optInt returns 0 when "cid" is missing or not numeric. optString returns
						// an empty string for "img" and "noSignal".
						info.setCid(subComments.optInt("cid"));
						info.setmFlowtvImg(subComments.optString("img"));
						info.setNoSignal(subComments.optString("noSignal"));
						list.add(info);
					}					
				}
				result.setListInfo(list);
			}			
		}
		return result;
	}
	
	
	 @Override
    public List<NameValuePair> getParamsList() {
        // No fields are needed, so the "parameters" value is the text of an empty JSON object.
        JSONObject request = new JSONObject();        
        ArrayList<NameValuePair> paramslist = new ArrayList<NameValuePair>();
        paramslist.add(new BasicNameValuePair("parameters", !(request instanceof JSONObject) ? request.toString() : JSONObjectInstrumentation.toString((JSONObject) request)));
        return paramslist;
    }

	@Override
	protected Object initContent() throws JSONException {
		JSONObject request = new JSONObject();
		return request;
	}
}
