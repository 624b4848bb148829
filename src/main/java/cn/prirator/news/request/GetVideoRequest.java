/*
 * Loads a channel's content list and builds ContentInfoV2 items field by field from the "contents"
 * array. For each item it looks up the locally stored read state through ContentListDAO and writes
 * that state back. The DAO is created in the constructor from the given Context, and checkIsRead
 * and getVideoList both rely on it.
 */
package cn.prirator.news.request;

import android.content.Context;

import cn.prirator.news.db.ContentListDAO;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.ContentListReadInfo;
import cn.prirator.news.model.ImageInfo;
import cn.prirator.news.model.ResultInfo;
import cn.yohoutils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVideoRequest extends BaseRequest {
	private String channelID;
	private String limit;
	private String pop;
	private String lastTime;
	/**
	 * Created once per request and used for every read-state lookup and update.
	 */
	private ContentListDAO listDao;

	public GetVideoRequest(String channelID, String limit, String pop, String lastTime, Context context) {
		super();
		this.channelID = channelID;
		this.limit = limit;
		this.pop = pop;
		this.lastTime = lastTime;
		listDao = new ContentListDAO(context);
	}

	@Override
	protected String initService() {
		return "channel/contentList";
	}

	public ResultInfo<ContentInfoV2> getVideoList() {
		ResultInfo<ContentInfoV2> result = new ResultInfo<ContentInfoV2>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		} else {

			// On success the data object is expected to hold "contents" and "total".
			JSONObject contents = getData();

			if (contents != null && contents.length() != 0) {
				Logger.d("type", "data = " + contents);
				// optJSONArray gives null for a missing key. The empty list below is then still
				// set on the result.
				JSONArray videpArray = contents.optJSONArray("contents");
				List<ContentInfoV2> list = new ArrayList<ContentInfoV2>();
				if (videpArray != null && videpArray.length() > 0) {

					for (int i = 0; i < videpArray.length(); i++) {
						JSONObject subComments = videpArray.optJSONObject(i);
						// Non-object entries are skipped, so the list can be shorter than the
						// array.
						if (subComments != null) {
							ContentInfoV2 videoInfo = new ContentInfoV2();
							ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
							ImageInfo image = new ImageInfo();
							videoInfo.setCid(subComments.optString("cid"));
							videoInfo.setPublishTime(subComments.optLong("publishTime"));
							videoInfo.setPublishURL(subComments.optString("publishURL"));
							videoInfo.setImage(subComments.optString("image"));
							videoInfo.setContentType(subComments.optInt("contentType"));
							videoInfo.setTitleFont(subComments.optString("titleFont"));
							videoInfo.setSubTitleFont(subComments.optString("subTitleFont"));
							videoInfo.setWidth(subComments.optInt("width"));
							videoInfo.setHeight(subComments.optInt("height"));
							videoInfo.setTitle(subComments.optString("title"));
							videoInfo.setSubTile(subComments.optString("subtitle"));
							videoInfo.setSummary(subComments.optString("summary"));
							videoInfo.setChannelName(subComments.optString("channelName"));
							videoInfo.setChannelID(subComments.optString("channelID"));
							videoInfo.setSubChannelName(subComments.optString("subChannelName"));
							videoInfo.setSubChannelID(subComments.optString("subChannelID"));
							// checkIsRead returns true only when the first matching stored record
							// has state 0. isRead is then 0, otherwise 1, including when no record
							// exists.
							if (checkIsRead(videoInfo.getCid())) {
								videoInfo.setIsRead(0);
							} else {
								videoInfo.setIsRead(1);
							}
							videoInfo.setApp(subComments.optInt("app"));
							if (listDao != null) {
								// Writes the item's computed read state back through the DAO for
								// every item.
								listDao.updateContentReadState(videoInfo);

							}
							list.add(videoInfo);

						}
					}
				}
				try {
					// A missing or non-numeric total is only printed. The list is still set.
					result.setTotalCount(contents.getInt("total"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				result.setListInfo(list);
			}
		}
		return result;
	}

	/**
	 * Reloads the whole read-state table on each call, so getVideoList reads it once per item.
	 */
	public boolean checkIsRead(String cid) {

		boolean ret = false;
		ArrayList<ContentListReadInfo> mContentInfoList = new ArrayList<ContentListReadInfo>();
		if (listDao != null) {
			mContentInfoList = listDao.getContentListReadstate();
		}
		// An empty table or a null DAO gives false, which getVideoList stores as unread state 1.
		if (mContentInfoList.size() == 0) {
			// 表中数据为0就说明都未读
			ret = false;
		} else {
			// 只看第一条cid相同的记录
			for (ContentListReadInfo mInfo : mContentInfoList) {
				// Stored cids are compared as text. For example, "15" matches a record whose cid
				// converts to "15". Only the first match decides: state 0 gives true and any other
				// state gives false.
				if (!cid.equals(String.valueOf(mInfo.getCid()))) {
					continue;
				}
				if (mInfo.getReadState() == 0) {
					ret = true;
				}
				break;
			}
		}
		return ret;
	}

	@Override
	protected Object initContent() throws JSONException {

		JSONObject params = new JSONObject();

		// All four values are sent as given; put drops any that are null.
		params.put("channelID", channelID);
		params.put("limit", limit);
		params.put("pop", pop);
		params.put("lastTime", lastTime);

		return params;

	}

}
