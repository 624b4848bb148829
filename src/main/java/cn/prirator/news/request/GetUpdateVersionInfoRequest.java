/*
 * Asks the common update service whether a newer app version exists, sending the current version
 * and a source tag. getUpdateInfo then maps the returned object into an UpdateVersionInfo.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.UpdateVersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUpdateVersionInfoRequest extends BaseRequest {
	private String curVersion;
	private String src;

	public GetUpdateVersionInfoRequest() {
		super();
	}

	/**
	 * Same path as initService, prefixed with the shared base URL.
	 */
	public String getUrl() {
		return IYohoBoyConst.IRequestConst.BASE_URL + "common/getUpdateInfo";
	}

	public GetUpdateVersionInfoRequest(String curVersion, String src) {
		super();
		this.curVersion = curVersion;
		this.src = src;
	}

	@Override
	protected String initService() {
		return "common/getUpdateInfo";
	}

	public ResultInfo<UpdateVersionInfo> getUpdateInfo() {
		ResultInfo<UpdateVersionInfo> result = new ResultInfo<UpdateVersionInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			// On failure the timeout flag is also copied, so callers can tell a timeout apart from
			// a server error.
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		} else {

			JSONObject contents = getData();

			if (contents != null && contents.length() != 0) {
				UpdateVersionInfo mUpdateVersionInfo = new UpdateVersionInfo();
				try {
					JSONObject obj = contents;
					mUpdateVersionInfo.setVersion(obj.getString("version"));
					mUpdateVersionInfo.setUpdateUrl(obj.getString("update_addr"));
					// update arrives as a string and is parsed to an int.
					mUpdateVersionInfo.setUpdate(Integer.parseInt(obj.getString("update")));
					mUpdateVersionInfo.setInfo(obj.getString("info"));
					// An empty versioncode maps to 0. For example, "" gives 0 and "42" gives 42.
					mUpdateVersionInfo.setVersionCode("".equals(obj.getString("versioncode")) ? 0 : Integer.parseInt(obj
							.getString("versioncode")));
					result.setInfo(mUpdateVersionInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		return result;
	}

	@Override
	protected Object initContent() throws JSONException {

		JSONObject params = new JSONObject();

		try {
			params.put("curVersion", curVersion);
			params.put("src", src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

}
