/*
 * Loads the user's own sneaker questions from comment/shoseList, sending uid, lastTime, limit and
 * a fixed type of 1. getMySneakerQAInfo fills the SneakerQAInfo header fields (banner, replyid,
 * answers, description, title). It then adds one SneakerQAItemInfo for each object in "data",
 * including that entry's question and answer image lists. Every lookup is opt*, so missing fields
 * become empty or false values and entries that are not objects are skipped.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SneakerQAInfo;
import cn.prirator.news.model.SneakerQAItemInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的点评
 */
public class GetSneakerMyQARequest extends BaseRequest {

	private String uid;
	private String mStartTime;
	private int limit;

	public GetSneakerMyQARequest() {

	}

	public GetSneakerMyQARequest(String uid, String mStartTime, int limit){
		this.uid = uid;
		this.mStartTime = mStartTime;
		this.limit = limit;
	}

	@Override
	protected String initService() {
		return "comment/shoseList";
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("uid", uid);
		// mStartTime is sent under the key lastTime.
		object.put("lastTime", mStartTime);
		object.put("limit", limit);
		// The constant type 1 is the only body difference from GetSneakerQARequest, which posts to
		// the same service without a type.
		object.put("type", 1);
		return object;
	}

	/**
	 * Builds the URL from BASE_URL and the same path that initService returns, so both must change
	 * together.
	 */
	public String getUrl(){
		return IYohoBoyConst.IRequestConst.BASE_URL+"comment/shoseList";
	}

	public ResultInfo<SneakerQAInfo> getMySneakerQAInfo() {
		ResultInfo<SneakerQAInfo> resultInfo = new ResultInfo<>();
		SneakerQAInfo qaInfo = new SneakerQAInfo();
		boolean isSuccess = super.success();
		resultInfo.setSuccess(isSuccess);
		if(!isSuccess){
			resultInfo.setFailInfo(super.getMessage());
			return resultInfo;
		}
		JSONObject json = getData();
		// Null data gives success with no info; an empty object still yields info, with every
		// field at its default.
		if(json != null){
			qaInfo.banner = json.optString("banner");
			// optBoolean returns false when replyid is absent or not a boolean.
			qaInfo.replyid = json.optBoolean("replyid");
			qaInfo.answers = json.optString("answers");
			qaInfo.description = json.optString("description");
			qaInfo.title = json.optString("title");
			JSONArray jsonArray = json.optJSONArray("data");
			if(jsonArray != null){
				for(int i = 0; i < jsonArray.length(); i++){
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
						// The question's image URLs are appended to itemInfo.imgs in array order;
						// a missing "img" array leaves that list as SneakerQAItemInfo initialises
						// it.
						JSONArray imgArray = itemObject.optJSONArray("img");
						if(imgArray != null){
							for(int j = 0; j < imgArray.length(); j++){
								String imgUrl = imgArray.optString(j);
								if(imgUrl != null){
									itemInfo.imgs.add(imgUrl);
								}
							}
						}
						// Answer images come from the separate "answer_img" array and go into
						// answerImgs.
						JSONArray answerImgArray = itemObject.optJSONArray("answer_img");
						if(answerImgArray != null){
							for(int j = 0; j < answerImgArray.length(); j++){
								String imgUrl = answerImgArray.optString(j);
								if(imgUrl != null){
									itemInfo.answerImgs.add(imgUrl);
								}
							}
						}
						// Items are kept in the order the server sent them.
						qaInfo.itemInfos.add(itemInfo);
					}
				}
			}
			resultInfo.setInfo(qaInfo);
		}
		return resultInfo;
	}

}
