/*
 * Requests the detail of one content item together with the items around it, and returns them all
 * as one ordered list of ContentInfo. initContent sends cid, channel and twochannel. getContents
 * splits the reply into cur, prev and next, and getContentInfoList and getContentInfo convert each
 * JSON object. Parsing uses the strict JSON getters, so a missing or mistyped key aborts the whole
 * list.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.ImageInfo;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetContentNewRequest extends BaseRequest {
	/**
	 * Set only by the three-argument constructor; the other constructors leave all three null, so
	 * the request body then carries no values.
	 */
	private String cid, channel, twochannel;

     public GetContentNewRequest(){
     
     }
     
	public GetContentNewRequest(String cid, String channel, String twochannel) {
		super();
		this.cid = cid;
		this.channel = channel;
		this.twochannel = twochannel;
	}

	/**
	 * Its two arguments are not stored anywhere.
	 */
	public GetContentNewRequest(String uid, String sessionCode) {
		super();
	}

	@Override
	protected String initService() {
		return "channel/getContentDetailnew";
	}

	public ResultInfo<List<ContentInfo>> getContents() {
		ResultInfo<List<ContentInfo>> result = new ResultInfo<List<ContentInfo>>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		} else {
			JSONObject data = getData();
			if (data == null || data.length() == 0) {

			} else {
				// Any JSONException in this block is caught and printed, so the result stays
				// marked successful but has no info set.
				try {
					JSONObject JsonStr = data.getJSONObject("cur");
					JSONArray JsonStrPrev = data.getJSONArray("prev");
					JSONArray JsonStrNext = data.getJSONArray("next");
					List<ContentInfo> ContentsCount = new ArrayList<ContentInfo>();
					ContentInfo currContent = getContentInfo(JsonStr);
					List<ContentInfo> prevContents = getContentInfoList(JsonStrPrev);
					List<ContentInfo> nextContents = getContentInfoList(JsonStrNext);
					// The order is prev, then cur, then next. With 2 prev and 3 next items the
					// list holds 6 entries, and the current item sits at index 2.
					ContentsCount.addAll(prevContents);
					ContentsCount.add(currContent);
					ContentsCount.addAll(nextContents);
					result.setInfo(ContentsCount);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public List<ContentInfo> getContentInfoList(JSONArray jsonArray)
			throws JSONException {
		List<ContentInfo> contentInfos = new ArrayList<ContentInfo>();
		for (int i = 0; i < jsonArray.length(); i++) {
			contentInfos.add(getContentInfo(jsonArray.getJSONObject(i)));
		}
		return contentInfos;
	}

	/**
	 * Every field is read with a throwing getter, so one missing key, such as url in any image,
	 * makes the call throw and getContents drops the whole reply. publishTime is kept as a string
	 * here.
	 */
	public ContentInfo getContentInfo(JSONObject jsonObject)
			throws JSONException {
		ContentInfo contents = new ContentInfo();
		contents.setChannelID(jsonObject.getString("channelID"));
		contents.setChannelName(jsonObject.getString("channelName"));
		contents.setCid(jsonObject.getString("cid"));
		contents.setContent(jsonObject.getString("content"));
		contents.setContentType(jsonObject.getInt("contentType"));

		contents.setHeight(jsonObject.getInt("height"));
		JSONArray jsonArray = jsonObject.getJSONArray("images");
		List<ImageInfo> images = new ArrayList<ImageInfo>();
		for (int i = 0; i < jsonArray.length(); i++) {
			ImageInfo imageInfo = new ImageInfo();
			JSONObject imageTemp = jsonArray.getJSONObject(i);
			imageInfo.setUrl(imageTemp.getString("url"));
			imageInfo.setType(imageTemp.getInt("type"));
			images.add(imageInfo);
		}
		contents.setImages(images);

		contents.setPublishTime(jsonObject.getString("publishTime"));
		contents.setPublishURL(jsonObject.getString("publishURL"));
		contents.setSubChannelID(jsonObject.getString("subChannelID"));
		contents.setSubChannelName(jsonObject.getString("subChannelName"));
		contents.setSubTile(jsonObject.getString("subtitle"));
		contents.setSubTitleFont(jsonObject.getString("subTitleFont"));
		contents.setTitle(jsonObject.getString("title"));
		contents.setTitleFont(jsonObject.getString("titleFont"));
		contents.setTotal(jsonObject.getInt("total"));
		contents.setWidth(jsonObject.getInt("width"));
		contents.setChannelID(jsonObject.getString("channelID"));
		return contents;
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject object = new JSONObject();
		try {
			object.put("cid", cid);
			object.put("channel", channel);
			// The field twochannel is sent under the key twoChannel.
			object.put("twoChannel", twochannel);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return object;
	}
}
