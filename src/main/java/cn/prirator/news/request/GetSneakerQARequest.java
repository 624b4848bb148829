/*
 * Loads popular sneaker questions from comment/shoseList, optionally narrowed to one channel,
 * together with the list of channels on offer. initContent sends uid, lastTime and limit, and adds
 * channel only when it is non-zero. getSneakerQAInfo reads the header fields, then one
 * SneakerQAItemInfo per object in "data" and one SneakerChannel per object in "channelList". opt*
 * lookups let missing fields fall back to empty strings, false or 0.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SneakerChannel;
import cn.prirator.news.model.SneakerQAInfo;
import cn.prirator.news.model.SneakerQAItemInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点评热门
 */
public class GetSneakerQARequest extends BaseRequest {

	private String uid;
	private String mStartTime;
	private int limit;
	/**
	 * Zero means no channel filter; the no-argument and three-argument constructors leave it at 0.
	 */
	private int channel;
	public GetSneakerQARequest() {

	}

	public GetSneakerQARequest(String uid, String mStartTime, int limit){
		this.uid = uid;
		this.mStartTime = mStartTime;
		this.limit = limit;
	}

	public GetSneakerQARequest(String uid, String mStartTime, int limit,
			int channel) {
		this.uid = uid;
		this.mStartTime = mStartTime;
		this.limit = limit;
		this.channel = channel;
	}

	@Override
	protected String initService() {
		return "comment/shoseList";
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("uid", uid);
		object.put("lastTime", mStartTime);
		object.put("limit", limit);
		// For example, channel 3 adds "channel":3 to the body, while channel 0 omits the key
		// entirely.
		if(channel!=0){
			object.put("channel", channel);			
		}
		return object;
	}

	/**
	 * Uses the same path as initService, so both must change together.
	 */
	public String getUrl(){
		return IYohoBoyConst.IRequestConst.BASE_URL+"comment/shoseList";
	}

	public ResultInfo<SneakerQAInfo> getSneakerQAInfo() {
		ResultInfo<SneakerQAInfo> resultInfo = new ResultInfo<>();
		SneakerQAInfo qaInfo = new SneakerQAInfo();
		boolean isSuccess = super.success();
		resultInfo.setSuccess(isSuccess);
		if(!isSuccess){
			resultInfo.setFailInfo(super.getMessage());
			return resultInfo;
		}
		JSONObject json = getData();
		// Null data gives success with no info; otherwise info is set even when both arrays are
		// missing.
		if(json != null){
			qaInfo.banner = json.optString("banner");
			qaInfo.replyid = json.optBoolean("replyid");
			qaInfo.answers = json.optString("answers");
			qaInfo.description = json.optString("description");
			qaInfo.title = json.optString("title");
			JSONArray jsonArray = json.optJSONArray("data");
			if(jsonArray != null){
				// The length is read once before the loop; the array is not modified while it is
				// parsed.
				int jsonArrayLength = jsonArray.length();
				for(int i = 0; i < jsonArrayLength; i++){
					JSONObject itemObject = jsonArray.optJSONObject(i);
					if(itemObject != null){
						SneakerQAItemInfo itemInfo = new SneakerQAItemInfo();
						itemInfo.id= itemObject.optString("id");
						itemInfo.uid = itemObject.optString("uid");
						itemInfo.num = itemObject.optString("num");
						itemInfo.question = itemObject.optString("question");
						itemInfo.answer = itemObject.optString("answer");
						itemInfo.createTime = itemObject.optString("createtime");
						itemInfo.replyTime = itemObject.optString("replytime");
						itemInfo.type = itemObject.optString("type");
						itemInfo.token = itemObject.optString("token");
						itemInfo.nick = itemObject.optString("nick");
						itemInfo.headpic = itemObject.optString("headpic");
						itemInfo.source = itemObject.optString("source");
						itemInfo.share = itemObject.optString("share");
						// Question images go into imgs and answer images from "answer_img" go into
						// answerImgs, each in array order.
						JSONArray imgArray = itemObject.optJSONArray("img");
						if(imgArray != null){
							for(int j = 0; j < imgArray.length(); j++){
								String imgUrl = imgArray.optString(j);
								if(imgUrl != null){
									itemInfo.imgs.add(imgUrl);
								}
							}
						}
						JSONArray aImgArray = itemObject.optJSONArray("answer_img");
						if(aImgArray != null){
							for(int j = 0; j < aImgArray.length(); j++){
								String imgUrl = aImgArray.optString(j);
								if(imgUrl != null){
									itemInfo.answerImgs.add(imgUrl);
								}
							}
						}
						qaInfo.itemInfos.add(itemInfo);
					}
				}
			}

			// The channel list is parsed independently of "data", so it is filled even when no
			// question items arrive.
			JSONArray channelArray = json.optJSONArray("channelList");
			if(channelArray != null){
				int arrayLength = channelArray.length();
				for(int i = 0; i < arrayLength; i++){
					JSONObject itemObject = channelArray.optJSONObject(i);
					if(itemObject != null){
						SneakerChannel itemInfo = new SneakerChannel();
						// A channel without an id gets 0, the same value that initContent treats
						// as no filter.
						itemInfo.id = itemObject.optInt("id", 0);
						itemInfo.name = itemObject.optString("name");
						qaInfo.channelList.add(itemInfo);
					}
				}
			}

			resultInfo.setInfo(qaInfo);
		}
		return resultInfo;
	}

}
