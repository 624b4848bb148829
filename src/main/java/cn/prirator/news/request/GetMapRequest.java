/*
 * Requests the map list and turns its 'list' array into MapInfo objects. The updateTime object,
 * passed to the constructor or set later, is nested under an 'updateTime' key in two places: in
 * the 'parameters' form field from getParamsList and in the body from initContent. getMaps reads
 * the base class's success flag and data object, then hands the array to getMapsInfoList.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.MapInfo;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMapRequest extends BaseRequest {

	public JSONObject updateTime;

	public JSONObject getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(JSONObject updateTime) {
		this.updateTime = updateTime;
	}

	public GetMapRequest(JSONObject time) {
		this.updateTime = time;
	}

	/**
	 * Accepts uid and sessionCode but stores neither, so updateTime stays null.
	 */
	public GetMapRequest(String uid, String sessionCode) {}

	@Override
	protected String initService() {
		return "common/getMapList";
	}

	@Override
	public List<NameValuePair> getParamsList() {
		JSONObject request = new JSONObject();
		try {
			request.put("updateTime", updateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("parameters", request.toString()));
		return paramsList;
	}

	public ResultInfo<List<MapInfo>> getMaps() {

		ResultInfo<List<MapInfo>> result = new ResultInfo<List<MapInfo>>();

		boolean isSuccess = super.success();

		result.setSuccess(isSuccess);

		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		} else {
			JSONObject data = getData();
			if (data != null && data.length() != 0) {

				// A missing 'list' key or any malformed entry raises JSONException, which is
				// caught here. In that case success stays true, but setInfo is never called.
				try {
					JSONArray jsonArray = data.getJSONArray("list");
					result.setInfo(getMapsInfoList(jsonArray));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public List<MapInfo> getMapsInfoList(JSONArray jsonArray)
			throws JSONException {
		List<MapInfo> infos = new ArrayList<MapInfo>();
		// Uses the strict getters, so each entry must hold an int id and the keys name, img,
		// isUpdate and updateTime; one missing key fails the whole list.
		for (int i = 0; i < jsonArray.length(); i++) {
			MapInfo info = new MapInfo();
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			info.setId(jsonObject.getInt("id"));
			info.setName(jsonObject.getString("name"));
			info.setImg(jsonObject.getString("img"));
			info.setIsUpdate(jsonObject.getString("isUpdate"));
			info.setUpdateTime(jsonObject.getString("updateTime"));
			infos.add(info);
		}
		return infos;

	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject request = new JSONObject();
		try {
			request.put("updateTime", updateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	@Override
	public String toString() {
		String s = "";
		try {
			s = initContent().toString();
		} catch (JSONException e) {
			e.printStackTrace();
			s = super.toString();
		}
		return s;
	}

}
