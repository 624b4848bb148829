/*
 * Carries a fully built activation URL instead of a service path and body. Both initService and
 * initContent return null. getUrl appends the client id, IMEI and a client_secret from
 * encryptStringToMd5 to SERVER. getContents judges success only by an HTTP-style code of 200.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.LookBookBannerInfo;
import cn.prirator.news.model.ResultInfo;
import cn.yohoutils.SafetyUtil;

import org.json.JSONException;

public class GetActivateUnion extends BaseRequest {
	
	
	@Override
	protected String initService() {
		return null;
	}	

	@Override
	protected Object initContent() throws JSONException {
		return null;
	}
	
	public String getUrl() {
		// The secret input concatenates "yoho", "Android", the IMEI, the client id and "yohocms"
		// in that order. The query string sends the client id as udid and then the IMEI.
		return IYohoBoyConst.IRequestConst.SERVER + "/union/ActivateUnionRest/activateUnion?client_type=Android&udid=" + YohoBoyApplcation.CLIENT_ID + "&imei=" + YohoBoyApplcation.IMEI + "&appkey=yoho"
		+ "&client_secret=" + SafetyUtil.encryptStringToMd5("yoho" + "Android" + YohoBoyApplcation.IMEI + YohoBoyApplcation.CLIENT_ID + "yohocms", "32");

	}
	
	public ResultInfo<LookBookBannerInfo> getContents() throws JSONException{
		// Success is getCode() == 200 rather than success(), and no data is parsed.
		boolean isSuccess = this.getCode() == 200;
		ResultInfo<LookBookBannerInfo> result = new ResultInfo<LookBookBannerInfo>();
		result.setSuccess(isSuccess);
		if (isSuccess==false){
			result.setFailInfo(super.getMessage());
		}
		return result;	
	}
}
