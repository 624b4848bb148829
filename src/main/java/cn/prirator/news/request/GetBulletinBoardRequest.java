/*
 * Fetches the home bulletin from channel/getBulletinBoard, sending the app language. getBulletIn
 * then copies the flat data object, field by field, into one BulletInInfo.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.BulletInInfo;
import cn.prirator.news.model.ResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页快讯(公告板)
 */
public class GetBulletinBoardRequest extends BaseRequest {

	public GetBulletinBoardRequest() {
		super();
	}

	@Override
	protected String initService() {
		return "channel/getBulletinBoard";
	}

	public String getUrl() {
		// Built from the fixed path, so setService has no effect on this URL.
		return IYohoBoyConst.IRequestConst.BASE_URL + "channel/getBulletinBoard";
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject content = new JSONObject();
		content.put("language", YohoBoyApplcation.LANGUAGE);
		return content;
	}

	/**
	 * 解析快讯: 没有快讯时 isBulletin 为 false
	 */
	public ResultInfo<BulletInInfo> getBulletIn() {
		ResultInfo<BulletInInfo> result = new ResultInfo<BulletInInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		} else {
			JSONObject data = getData();
			// Created even when data is absent, so a successful result always carries a non-null
			// info holding default values.
			BulletInInfo info = new BulletInInfo();
			if (data != null) {
				// A missing flag reads as false; missing strings become empty and missing numbers
				// become 0.
				info.setBulletin(data.optBoolean("isBulletin"));
				info.setLabel(data.optString("label"));
				info.setTitle(data.optString("title"));
				info.setLinkType(data.optString("linkType"));
				info.setLink(data.optString("link"));
				info.setContentType(data.optInt("contentType"));
				// The server key id fills rid.
				info.setRid(data.optString("id"));
				info.setCid(data.optString("cid"));
				info.setApp(data.optInt("app"));
				info.setImage(data.optString("image"));
			}
			result.setInfo(info);
		}
		return result;
	}
}
