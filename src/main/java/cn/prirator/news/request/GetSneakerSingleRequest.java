/*
 * Fetches one sneaker question by id from comment/getOneShose and parses it into a
 * SneakerSingleInfo. Text fields come from opt* lookups. The "img" and "answer_img" arrays are
 * each turned into a list of SneakerSingleImg holding img and size. initContent sends only the id
 * field.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SneakerSingleImg;
import cn.prirator.news.model.SneakerSingleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单品页
 */
public class GetSneakerSingleRequest extends BaseRequest {

	private String uid;
	private String mStartTime;
	private int limit;
	private String id;

	public GetSneakerSingleRequest() {

	}

	public GetSneakerSingleRequest(String uid, String mStartTime, int limit){
		this.uid = uid;
		this.mStartTime = mStartTime;
		this.limit = limit;
	}

	public GetSneakerSingleRequest(String id) {
		this.id = id;
	}

	@Override
	protected String initService() {
		return "comment/getOneShose";
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject object = new JSONObject();
		// The body is built from id alone, which only the one-argument constructor sets.
		object.put("id", id);
		return object;
	}

	/**
	 * Uses the same path as initService, so both must change together.
	 */
	public String getUrl(){
		return IYohoBoyConst.IRequestConst.BASE_URL+"comment/getOneShose";
	}

	public ResultInfo<SneakerSingleInfo> getMySneakerQAInfo() {
		ResultInfo<SneakerSingleInfo> resultInfo = new ResultInfo<>();
		SneakerSingleInfo qaInfo = new SneakerSingleInfo();
		boolean isSuccess = super.success();
		resultInfo.setSuccess(isSuccess);
		if(!isSuccess){
			resultInfo.setFailInfo(super.getMessage());
			return resultInfo;
		}
		JSONObject json = getData();
		// Null data gives success with no info; an empty object still yields a SneakerSingleInfo
		// with empty strings.
		if(json != null){
			qaInfo.setSource(json.optString("source"));
			qaInfo.setHeadpic(json.optString("headpic"));
			qaInfo.setAnswer(json.optString("answer"));
			qaInfo.setNick(json.optString("nick"));
			qaInfo.setQuestion(json.optString("question"));
			qaInfo.setShareUrl(json.optString("shareUrl"));
			JSONArray jsonArrayimg = json.optJSONArray("img");
			JSONArray jsonAnswerArrayimg = json.optJSONArray("answer_img");
			// The image lists are only set when their arrays exist, so an absent array leaves
			// whatever SneakerSingleInfo holds by default.
			if(jsonArrayimg != null){
				List<SneakerSingleImg> imgList = new ArrayList<SneakerSingleImg>();
				for(int i = 0; i < jsonArrayimg.length(); i++){
					SneakerSingleImg sneakerSingleImg = new SneakerSingleImg();
					// Each element is parsed in its own try, so an entry that is not an object or
					// lacks "img" or "size" is logged and skipped. For example, three entries
					// where the second lacks "size" give a list of two.
					try {
						JSONObject obj = jsonArrayimg.getJSONObject(i);
						sneakerSingleImg.setImg(obj.getString("img"));
						sneakerSingleImg.setSize(obj.getString("size"));
						imgList.add(sneakerSingleImg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				qaInfo.setImgs(imgList);
			}
			// Answer images follow the same per-entry rule and go into answerImgs.
			if(jsonAnswerArrayimg != null){
				List<SneakerSingleImg> imgList = new ArrayList<SneakerSingleImg>();
				for(int i = 0; i < jsonAnswerArrayimg.length(); i++){
					SneakerSingleImg sneakerSingleImg = new SneakerSingleImg();
					try {
						JSONObject obj = jsonAnswerArrayimg.getJSONObject(i);
						sneakerSingleImg.setImg(obj.getString("img"));
						sneakerSingleImg.setSize(obj.getString("size"));
						imgList.add(sneakerSingleImg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				qaInfo.setAnswerImgs(imgList);
			}

			resultInfo.setInfo(qaInfo);
		}
		return resultInfo;
	}

}
