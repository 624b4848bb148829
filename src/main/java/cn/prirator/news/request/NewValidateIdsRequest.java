/*
 * Checks a list of magazine ids against apiemag/newvalidateids and splits the reply into validated
 * ids, invalidated ids and a count. The ids and the application's screen width, height and density
 * are sent both as query text in initUrl and as form pairs in initParamsList. The three getters
 * read the raw response from ZineBaseRequest. With no response, the list getters return null and
 * getCount returns 0.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.YohoBoyApplcation;
import cn.yohoutils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewValidateIdsRequest extends ZineBaseRequest {

	/**
	 * Route value sent as the "r" parameter.
	 */
	private final String method = "apiemag/newvalidateids";
	private List<NameValuePair> paramsList;
	private List<String> magazineIds;
	/**
	 * The list is stored by reference. A null list makes getIdsFromList throw once the URL or
	 * parameters are built.
	 */
	public NewValidateIdsRequest(List<String> Ids) {
		magazineIds = Ids;
	}
	@Override
	public String initUrl() {
		String url = "";
		StringBuilder sb = new StringBuilder(IYohoBoyConst.IRequestConst.NEWVALIDATEIDS_URL);

		// Each pair begins with "&", so the base URL is expected to already carry a query part.
		// Ids render as, for example, ids=[3,7].
		sb.append("&").append("width").append("=").append(YohoBoyApplcation.SCREEN_W);
		sb.append("&").append("height").append("=").append(YohoBoyApplcation.SCREEN_H);
		sb.append("&").append("ppi").append("=").append(YohoBoyApplcation.SCREEN_DPI);
		sb.append("&").append("ids").append("=").append("[");
		sb.append(getIdsFromList(magazineIds));
		sb.append("]");
		if (sb != null) {
			url = sb.toString();
		}
		Logger.i("request_url",url);
		return url;
	}

	/**
	 * Joins ids with commas without quoting or escaping, e.g. ["3","7"] gives "3,7". An empty list
	 * gives "", which is sent as "[]".
	 */
	private String getIdsFromList(List<String> idList) {
		StringBuilder sb = new StringBuilder();
		for (String id : idList) {
			sb.append(id).append(",");
		}
		// drop the trailing comma
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
	@Override
	protected List<NameValuePair> initParamsList() {
		paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("r", method));
		paramsList.add(new BasicNameValuePair("ids","[" +getIdsFromList(magazineIds) + "]"));
		paramsList.add(new BasicNameValuePair("width","" + YohoBoyApplcation.SCREEN_W));
		paramsList.add(new BasicNameValuePair("height","" +YohoBoyApplcation.SCREEN_H));
		paramsList.add(new BasicNameValuePair("ppi","" +YohoBoyApplcation.SCREEN_DPI));
		return paramsList;
	}

	@Override
	protected String initService() {
		return null;
	}

	@Override
	protected Object initContent() throws JSONException {
		return null;
	}

	/**
	 * A response without a "validated" array yields an empty list. null means there was no
	 * response at all.
	 */
	public List<String> getValidateIds(){
		List<String> validateIds = null;
		JSONObject data = getmResponse();
		if (data != null) {
			validateIds = new ArrayList<String>();
			JSONArray ids = data.optJSONArray("validated");
			if (ids != null){
				for (int i = 0; i < ids.length(); i++) {
					String id = ids.optString(i);
					validateIds.add(id);
				}
			}
		}
		return validateIds;
	}

	public List<String> getInValidateIds(){
		List<String> inValidateIds = null;
		JSONObject data = getmResponse();
		if (data != null) {
			inValidateIds = new ArrayList<String>();
			JSONArray ids = data.optJSONArray("inValidated");
			if (ids != null){
				for (int i = 0; i < ids.length(); i++) {
					String id = ids.optString(i);
					inValidateIds.add(id);
				}
			}
		}
		return inValidateIds;
	}
	/**
	 * optString turns a numeric or string count into text, and a missing key gives "". Text that
	 * does not parse leaves the count at 0.
	 */
	public int getCount(){
		int count = 0;
		JSONObject data = getmResponse();
		if (data != null){
			String countStr = data.optString("count");
			if (countStr != null){
				try{
					count = Integer.parseInt(countStr);
				}catch(NumberFormatException e){
				}
			}
		}
		return count;
	}
}
