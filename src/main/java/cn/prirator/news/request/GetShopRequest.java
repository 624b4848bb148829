/*
 * Fetches the shop list from the common/getShopList service. initContent builds a request body
 * holding only the id field, and getShops first checks the base request's success. It then reads
 * the "list" array from the response data and maps each entry to a ShopInfo through
 * getShopsInfoList. On failure the result carries the timeout flag and the message.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.ShopInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店请求
 */
public class GetShopRequest extends BaseRequest {
	private int id;

	public GetShopRequest() {

	}

	/**
	 * Both arguments are ignored, so id stays 0 and is sent as 0.
	 */
	public GetShopRequest(String uid, String sessionCode) {

	}

	public GetShopRequest(int id){
		this.id = id;
	}

	@Override
	protected String initService() {
		return "common/getShopList";
	}

	/**
	 * 获取门店列表
	 */
	public ResultInfo<List<ShopInfo>> getShops() {
		ResultInfo<List<ShopInfo>> result = new ResultInfo<List<ShopInfo>>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
			return result;
		}
		JSONObject json = this.getData();
		// Missing or empty data still returns a result marked successful, with no info set.
		if(json == null || json.length() == 0){
			return result;
		}
		try {
			JSONArray jsonArray = json.getJSONArray("list");
			result.setInfo(getShopsInfoList(jsonArray));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 返回数据

		return result;
	}
	
	/**
	 * getInt and getString throw on any missing key, so one incomplete shop aborts the whole list
	 * rather than skipping that entry.
	 */
	public List<ShopInfo> getShopsInfoList(JSONArray jsonArray) throws JSONException{
		List<ShopInfo> infos = new ArrayList<ShopInfo>();
		for (int i = 0; i < jsonArray.length(); i++) {
			ShopInfo info = new ShopInfo();
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			info.setId(jsonObject.getInt("id"));
			info.setName(jsonObject.getString("name"));
			info.setImg(jsonObject.getString("img"));
			info.setType(jsonObject.getString("type"));
			info.setAddress(jsonObject.getString("address"));
			info.setPosition(jsonObject.getString("position"));
			info.setGps(jsonObject.getString("gps"));
			info.setUpdateTime(jsonObject.getString("updateTime"));
			JSONArray array = jsonObject.getJSONArray("cids");
			// The "cids" JSON array is copied into a plain int array of the same length; an empty
			// array gives a zero-length array.
			int[] cids = new int[array.length()];
			for (int j = 0; j < array.length(); j++) {
				cids[j] = array.getInt(j);
			}
			info.setCids(cids);
			infos.add(info);
		}
		return infos;
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject request = new JSONObject();
		try {
			request.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

}
