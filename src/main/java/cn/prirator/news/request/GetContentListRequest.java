/*
 * Builds the request for one channel's content list and turns the JSON reply into a ResultInfo of
 * ContentInfoV2 items. initContent fills the request body from the constructor's paging values and
 * rule times. getContentList then reads the reply through the base class's success, getData and
 * message accessors. For each item, checkIsRead looks up the stored read state through
 * ContentListDAO, and updateContentReadState writes the item back. With the no-argument
 * constructor listDao stays null, so each item gets isRead 1 and nothing is written.
 */
package cn.prirator.news.request;

import android.content.Context;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.db.ContentListDAO;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.ContentListReadInfo;
import cn.prirator.news.model.HomeNewsTagInfo;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetContentListRequest extends BaseRequest {

	private String channelID, startTime, lastTime, limit,ruleStartTime;
	private String ruleTime; // 规则时间
	private String refreshType;
	private int count;
	/**
	 * Created only by the full constructor and null otherwise; both DAO null checks below rely on
	 * that.
	 */
	private ContentListDAO listDao;

	
	public GetContentListRequest(String channelID,String limit,
			String startTime, String lastTime, int count,String rulesTime,String refreshType,String ruleStartTime, Context context) {
		super();
		this.channelID = channelID;
		this.limit = limit;
		this.lastTime = lastTime;
		this.startTime = startTime;
		this.count = count;
		this.refreshType = refreshType;
		this.ruleTime = rulesTime;
		this.ruleStartTime = ruleStartTime;
		this.listDao = new ContentListDAO(context);

	}

	public GetContentListRequest() {
		super();
	}

	@Override
	protected String initService() {
		return "channel/contentList";
	}
	
	public String getUrl(){
		return IYohoBoyConst.IRequestConst.BASE_URL+initService();
	}

	public ResultInfo<ContentInfoV2> getContentList() {

		ResultInfo<ContentInfoV2> result = new ResultInfo<ContentInfoV2>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		// On failure no list or total is set, so the caller gets only the timeout flag and the
		// message.
		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		} else {
			JSONObject data = getData();

			// A successful reply whose data is null or empty also leaves the list and total unset.
			if (data == null || data.length() == 0) {

			} else {
				JSONArray videpArray = data.optJSONArray("content");
				List<ContentInfoV2> list = new ArrayList<ContentInfoV2>();
				if (videpArray != null && videpArray.length() > 0) {
					for (int i = 0; i < videpArray.length(); i++) {
						JSONObject subComments = videpArray.optJSONObject(i);
						// Null entries in the array are skipped, so the list can be shorter than
						// the array.
						if (subComments != null) {
							ContentInfoV2 info = new ContentInfoV2();
							info.setRid(subComments.optString("id"));
							info.setStaticImg(subComments.optString("staticImg"));
							info.setDynamicImg(subComments.optString("dynamicImg"));
							info.setCid(subComments.optString("cid"));

							info.setPublishTime(subComments.optLong("publishTime"));
							info.setCreateTime(subComments.optLong("create_time"));
							
							info.setPublishURL(subComments
									.optString("publishURL"));
							info.setImage(subComments.optString("image"));
							info.setImageNum(subComments.optInt("imgNum"));
							info.setContentType(subComments.optInt("contentType"));
							info.setTitleFont(subComments.optString("titleFont"));
							info.setSubTitleFont(subComments.optString("subTitleFont"));
							info.setWidth(subComments.optInt("width"));
							info.setHeight(subComments.optInt("height"));
							info.setTitle(subComments.optString("title"));
							info.setSubTile(subComments.optString("subtitle"));
							info.setSummary(subComments.optString("summary"));
							info.setIsRule(subComments.optInt("isRule"));
							info.setUpdateMd5(subComments.optString("updateMd5"));
							JSONObject channel = subComments.optJSONObject("channel");
							if(channel != null){
								info.setChannelName(channel.optString("channel_name"));
								info.setChannelID(channel.optString("id"));
							}
							
							info.setSubChannelName(subComments.optString("subChannelName"));
							info.setSubChannelID(subComments.optString("subChannelID"));
							info.setApp(subComments.optInt("app"));
							
							// checkIsRead is true only when a stored entry for this cid has read
							// state 0, and that maps to isRead 0. A stored state other than 0, or
							// no entry at all, gives isRead 1. For example, stored state 1 gives
							// 1, and an unknown cid also gives 1.
							if(checkIsRead(info.getCid())){
								info.setIsRead(0);
							}else{
								info.setIsRead(1);
							}
							info.onlineNum = subComments.optInt("onlineNum");
							info.mutiImages = new ArrayList<String>();
							
							JSONArray tagArray = subComments.optJSONArray("tag");
							List<HomeNewsTagInfo> tags = new ArrayList<HomeNewsTagInfo>();
							if(tagArray != null){
								for(int j =0;j<tagArray.length();j++){
									JSONObject tagItem = tagArray.optJSONObject(j);
									HomeNewsTagInfo tag= new HomeNewsTagInfo();
									tag.tag_id=tagItem.optString("tag_id");
									tag.tag_name=tagItem.optString("tag_name");
									tag.type=tagItem.optString("type");
									
									tags.add(tag);
								}
							}
							info.tags = tags;
							
							// getString can throw part way through; the catch keeps the URLs
							// already added and still adds the item to the list.
							try {
								JSONArray array = subComments.optJSONArray("mutiImages");
								if(array != null){
									for(int j=0;j<array.length();j++){
										info.mutiImages.add(array.getString(j));
									}
								}
							} catch (JSONException e) {
							}

							// The read state just computed is written back only after all fields
							// are filled.
							if(listDao != null){
								listDao.updateContentReadState(info);
							}
							
							list.add(info);
						}
					}
				}
				// total defaults to 0 when absent, and it is set even when the content array is
				// missing or empty.
				result.setTotalCount(data.optInt("total"));
				result.setListInfo(list);
			}
		}
		return result;
	}
	
	/**
	 * Returns true only when the first stored entry whose cid matches has read state 0, and the
	 * stored cid is turned into its string form before the comparison. The whole read-state list
	 * is fetched from the DAO on each call, so getContentList reads it once per parsed item.
	 */
	public boolean checkIsRead(String cid){
		boolean isHave = false;
		ArrayList<ContentListReadInfo> mContentInfoList = new ArrayList<ContentListReadInfo>();
		if(listDao != null){
			mContentInfoList = listDao.getContentListReadstate();
		}
		if (mContentInfoList.size() == 0) {
		} else {
			Iterator<ContentListReadInfo> iterator = mContentInfoList.iterator();
			while (iterator.hasNext()) {
				ContentListReadInfo mInfo = iterator.next();
				// only the first entry with a matching cid decides
				if(cid.equals(String.valueOf(mInfo.getCid()))){
					if(mInfo.getReadState() == 0){
						isHave = true;
					}
					break;
				}
			}
		}
		return isHave;
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("channelId", channelID);
		object.put("limit", limit);
		// A value of exactly "0" keeps lastTime out of the body, while any other value, such as
		// "1500", is sent as it is. ruleStartTime follows the same rule below.
		if(!"0".equals(lastTime)){
			object.put("lastTime", lastTime);
		}
		if(!"0".equals(ruleStartTime)){
			object.put("ruleStartTime", ruleStartTime);
		}
		object.put("startTime", startTime);
		object.put("refreshType", refreshType);
		object.put("ruleTime", ruleTime);
		// The count is sent as the number localNum, unlike the string fields above.
		object.put("localNum", count);
		return object;
	}
}
