/*
 * Requests "comment/getAllAccount" for a uid and login name and maps the whole reply data onto an
 * AccountBindInfo with fastjson. getUrl gives the full address for the same service.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.AccountBindInfo;
import cn.prirator.news.model.ResultInfo;

import com.alibaba.fastjson.JSON;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAccountBindRequest extends BaseRequest {
	
	private String uid;
	private String mobile;
	
	public GetAccountBindRequest(){
		
	}
	/**
	 * The second argument is kept in mobile and sent under the key "profile".
	 */
	public GetAccountBindRequest(String uid, String mcLoginName){
		this.uid= uid;
		this.mobile = mcLoginName;
	}

	@Override
	protected String initService() {
		return "comment/getAllAccount";
	}
	
	public String getUrl() {
		return IYohoBoyConst.IRequestConst.BASE_URL + "comment/getAllAccount";
	}

	@Override
	protected Object initContent(){	
		JSONObject request = new JSONObject();	
		try {
			request.put("uid", uid);
			request.put("profile", mobile);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
	
	public ResultInfo<AccountBindInfo> getAccountBindInfo() {
		ResultInfo<AccountBindInfo> result = new ResultInfo<AccountBindInfo>();		
		 boolean isSuccess = super.success();
		 result.setSuccess(isSuccess);
		 // Unlike most requests in this package, a failure here sets only the message and not the
		 // timeout flag.
		 if (isSuccess==false) {	
			result.setFailInfo(super.getMessage());
		} else {			 		
			JSONObject jsonObject = this.getData();	
			try {
				// The data object's text is parsed into AccountBindInfo. If data is null or
				// parsing fails, the catch swallows the exception and info stays unset.
				AccountBindInfo bindInfo = JSON.parseObject(!(jsonObject instanceof JSONObject) ? jsonObject.toString() : JSONObjectInstrumentation.toString((JSONObject) jsonObject), AccountBindInfo.class);
				result.setInfo(bindInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}			 
		}	
		return result;
	}
	 
}
