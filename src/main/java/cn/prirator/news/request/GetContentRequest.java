/*
 * Builds the request for one content item's detail and turns the reply into a ContentInfo. A
 * constructor stores the item keys, setChannelId can add a channel later, and initContent packs
 * cid, id, app and a non-empty channel into the JSON body for the path that initService returns.
 * Once the base class reports the outcome, getContents reads the reply's "contents" object field
 * by field. It fills lists of images and tags, the cover, and the related "guang" brands and
 * goods, and hands the previous and next items to parseContent. A failed call yields a ResultInfo
 * carrying only the timeout flag and the failure message.
 */
package cn.prirator.news.request;

import android.text.TextUtils;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.Cover;
import cn.prirator.news.model.GuangInfo;
import cn.prirator.news.model.HomeNewsTagInfo;
import cn.prirator.news.model.ImageInfo;
import cn.prirator.news.model.RelativeBrandInfo;
import cn.prirator.news.model.RelativeGroupProductInfo;
import cn.prirator.news.model.RelativeProductInfo;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情接口
 * 
 */
public class GetContentRequest extends BaseRequest {
	/**
	 * Content key, sent as "cid" by initContent.
	 */
	private String cid;
	private String id;
	private String app;
	private String cursor;
	/**
	 * Sent as "channelId" only when it is neither null nor empty; set by the four-argument
	 * constructor or by setChannelId.
	 */
	private String channel;
	private String twochannel;

	public GetContentRequest() {
		super();
	}

	public GetContentRequest(String uid, String sessionCode) {
		super();
	}

	/**
	 * Leaves id and app null, which affects what initContent puts into the body.
	 */
	public GetContentRequest(String cid, String cursor, String channel,
			String twochannel) {
		super();
		this.cid = cid;
		this.cursor = cursor;
		this.channel = channel;
		this.twochannel = twochannel;
	}

	public GetContentRequest(String cid, String id, String app) {
		super();
		this.cid = cid;
		this.id = id;
		this.app = app;
	}

	/**
	 * Joins the base URL constant with the same path that initService returns, giving BASE_URL
	 * followed by "channel/getContentDetail".
	 */
	public String getUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(IYohoBoyConst.IRequestConst.BASE_URL).append("channel/getContentDetail");
		return sb.toString();
	}


	@Override
	protected String initService() {
		
		return "channel/getContentDetail";
	}

	public void setChannelId(String channelId){
		this.channel = channelId;
	}

	/**
	 * Reads the parsed reply only when the base class reports success. Success with an empty or
	 * missing data object returns a result marked successful but with no info. Most missing keys
	 * fall back to "", 0 or false through has checks or opt calls. A JSONException from any strict
	 * get call skips the rest of the parse, is logged, and also leaves info unset.
	 */
	public ResultInfo<ContentInfo> getContents() {
		ResultInfo<ContentInfo> result = new ResultInfo<ContentInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (isSuccess) {

			JSONObject responseJson = getData();
			if (responseJson == null || responseJson.length() == 0)
				return result;
			try {
				// getJSONObject throws when "contents" is absent or is not an object, which sends
				// control to the catch below.
				JSONObject jsonObject = responseJson.getJSONObject("contents");

				ContentInfo info = new ContentInfo();
				info.setCid(jsonObject.has("cid") ? jsonObject
						.getString("cid") : "");
				info.setRid(jsonObject.has("id") ? jsonObject.getString("id")
						: "");
				// app defaults to "0" rather than to an empty string when the key is absent.
				info.setApp(jsonObject.has("app") ? jsonObject
						.getString("app") : "0");
				info.setContent(jsonObject.has("content") ? jsonObject
						.getString("content") : "");
				info.setContentType(jsonObject.has("contentType") ? jsonObject
						.getInt("contentType") : 0);
				info.setHeight(jsonObject.has("height") ? jsonObject
						.getInt("height") : 0);
				info.setGps(jsonObject.has("gps") ? jsonObject.getString("gps")
						: "");
				info.setAppEditor(jsonObject.has("appEditor") ? jsonObject
						.getString("appEditor") : "");

				// The live image is taken from the "url" key.
				info.setLiveImg(jsonObject.has("url") ? jsonObject
						.getString("url") : "");

				info.setLiveLike(jsonObject.has("liveLike") ? jsonObject
						.getString("liveLike") : "");
				info.setLiveTime(jsonObject.has("liveTime") ? jsonObject
						.getString("liveTime") : "");
				info.setLiveType(jsonObject.has("liveType") ? jsonObject
						.getString("liveType") : "");
				info.setReplayUrl(jsonObject.has("replayUrl") ? jsonObject
						.getString("replayUrl") : "");
				info.setLiveTotal(jsonObject.has("liveTotal") ? jsonObject
						.getString("liveTotal") : "");
				info.setLiveUrl(jsonObject.has("liveUrl") ? jsonObject
						.optString("liveUrl") : "");
				info.setLiveEndTime(jsonObject.has("liveEndTime") ? jsonObject.optString("liveEndTime") : "");
						
						
				
				info.setImage(jsonObject.has("image") ? jsonObject
						.optString("image") : "");
				// create_time has no has check; optString yields "" when the key is missing.
				info.setCreateTime(jsonObject.optString("create_time"));
				
				info.setViedoId(jsonObject.has("video_id") ? jsonObject
						.optString("video_id") : "");
				info.setRoomId(jsonObject.has("room_id") ? jsonObject
						.optString("room_id") : "");
				
				JSONArray imagesJsonArray = jsonObject.optJSONArray("images");
				List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
				// The null test in the loop condition makes a missing "images" array produce an
				// empty list rather than a null one.
				for (int i = 0; imagesJsonArray != null && i < imagesJsonArray.length(); i++) {
					ImageInfo imageInfo = new ImageInfo();
					JSONObject tmpImageInfo = imagesJsonArray.getJSONObject(i);
					imageInfo.setUrl(tmpImageInfo.optString("url"));
					imageInfo.setType(tmpImageInfo.optInt("type"));
					imageInfo.setSource(tmpImageInfo.optString("source"));
					imageInfos.add(imageInfo);
				}
				info.setImages(imageInfos);
				JSONArray tagArray = jsonObject.optJSONArray("tag");
				List<HomeNewsTagInfo> tagInfos = new ArrayList<HomeNewsTagInfo>();
				
				// Unlike the contentTag loop below, these entries use getString. A tag lacking
				// tag_id, tag_name or type therefore throws and abandons the whole parse.
				for(int i=0;tagArray!=null&&i<tagArray.length();i++){
				    HomeNewsTagInfo tagInfo = new HomeNewsTagInfo();
				    JSONObject tmp = tagArray.getJSONObject(i);
				    tagInfo.setTag_id(tmp.getString("tag_id"));
				    tagInfo.setTag_name(tmp.getString("tag_name"));
				    tagInfo.setType(tmp.getString("type"));
				    tagInfos.add(tagInfo);
				}
				info.setTags(tagInfos);

				// tagArray is reused for the "contentTag" array, whose entries fall back to "" for
				// missing fields.
				tagArray = jsonObject.optJSONArray("contentTag");
				List<HomeNewsTagInfo> contentTags = new ArrayList<HomeNewsTagInfo>();
				for(int i=0;tagArray!=null&&i<tagArray.length();i++){
				    HomeNewsTagInfo tagInfo = new HomeNewsTagInfo();
				    JSONObject tmp = tagArray.getJSONObject(i);
				    tagInfo.setTag_id(tmp.optString("tag_id"));
				    tagInfo.setTag_name(tmp.optString("tag_name"));
				    tagInfo.setType(tmp.optString("type"));
				    contentTags.add(tagInfo);
				}
				info.setContentTags(contentTags);
			
				// The sub-channel id and name are set only when the "channel" key exists;
				// otherwise ContentInfo keeps its own defaults.
				if (jsonObject.has("channel")) {
					JSONObject channelObject = jsonObject.optJSONObject("channel");
					info.setSubChannelID(channelObject.optString("id"));
					info.setSubChannelName(channelObject.optString("channel_name"));
				}
				info.setAddress(jsonObject.optString("address"));
				info.setType(jsonObject.optString("type"));
				info.setPublishTime(jsonObject.optString("publishTime"));
				info.setPublishURL(jsonObject.optString("publishURL"));
				info.setSubTile(jsonObject.optString("subtitle"));
				info.setSubTitleFont(jsonObject.optString("subTitleFont"));
				info.setTitle(jsonObject.optString("title"));
				info.setTitleFont(jsonObject.optString("titleFont"));
				info.setSummary(jsonObject.optString("summary"));
				info.setTotal(jsonObject.optInt("total"));
				info.setWidth(jsonObject.optInt("width"));
				
				// Only the first element of the "editor" array is kept. An empty or absent array
				// leaves the editor unset.
				JSONArray editorJsonArray = jsonObject.optJSONArray("editor");
				if(editorJsonArray!=null&&editorJsonArray.length()>0){
					String editor = (String)editorJsonArray.opt(0);
					info.setEditor(editor);
				}
					
				// isNull is true both for a missing key and for a JSON null, so the cover stays
				// unset in either case.
				if(!jsonObject.isNull("cover")){
					JSONObject coverObject = jsonObject.optJSONObject("cover");
					Cover cover = new Cover();
					cover.setType(coverObject.optString("type"));
					cover.setPic(coverObject.optString("pic"));
					cover.setBefore(coverObject.optString("before"));
					cover.setAfter(coverObject.optString("after"));
					info.setCover(cover);
				}
				// parseContent returns null when the nested object can't be read. preContent and
				// nextContent may therefore be null even when the key is present.
				if(!jsonObject.isNull("preContent")){
					ContentInfoV2 preContent = parseContent(jsonObject, "preContent");
					info.setPreContent(preContent);
				}
				if(!jsonObject.isNull("nextContent")){
					ContentInfoV2 nextContent = parseContent(jsonObject, "nextContent");
					info.setNextContent(nextContent);
				}
				// Fills a GuangInfo with brands and then with one of two things. If "group" is
				// present, it gets product groups. Only when "group" is null or missing does it
				// get a flat goods list, so "goods" at this level is ignored whenever "group"
				// exists.
				if(!jsonObject.isNull("guang")){
					GuangInfo guangInfo = new GuangInfo();
					JSONObject guangObject = jsonObject.optJSONObject("guang");
					if(guangObject!=null){
						if(!guangObject.isNull("brand")){
							JSONArray brandArray = guangObject.optJSONArray("brand");
							// The brand list is created here only when "brand" is present and not
							// null.
							guangInfo.brandInfos = new ArrayList<RelativeBrandInfo>();
							for(int i=0;i<brandArray.length();i++){
								JSONObject brandObject = brandArray.getJSONObject(i);
								RelativeBrandInfo brandInfo = new RelativeBrandInfo();
								brandInfo.name = brandObject.optString("name");
								brandInfo.thumb = brandObject.optString("thumb");
								brandInfo.url = brandObject.optString("url");
								guangInfo.brandInfos.add(brandInfo);
							}
						}
						if(!guangObject.isNull("group")){
							JSONArray groupInfoArray = guangObject.optJSONArray("group");
							guangInfo.groupProductInfos = new ArrayList<RelativeGroupProductInfo>();
							for(int i=0;i<groupInfoArray.length();i++){
								JSONObject groupObject = groupInfoArray.getJSONObject(i);
								RelativeGroupProductInfo groupInfo = new RelativeGroupProductInfo();
								groupInfo.img = groupObject.optString("img");
								groupInfo.icon = groupObject.optString("icon");
								// Each group gets its own product list only when it carries
								// "goods". Fields missing from a goods entry fall back to 0, "" or
								// false through the opt calls.
								if(!groupObject.isNull("goods")){
									groupInfo.productInfos = new ArrayList<RelativeProductInfo>();
									JSONArray goodsArray = groupObject.optJSONArray("goods");
									for(int j=0;j<goodsArray.length();j++){
										JSONObject goodsObject = goodsArray.getJSONObject(j);
										RelativeProductInfo productInfo = new RelativeProductInfo();
										productInfo.id = goodsObject.optInt("id");
										productInfo.product_id = goodsObject.optInt("product_id");
										productInfo.url = goodsObject.optString("url");
										productInfo.name = goodsObject.optString("name");
										productInfo.price = goodsObject.optString("price");
										productInfo.thumb = goodsObject.optString("thumb");
										productInfo.salePrice = goodsObject.optString("salePrice");
										productInfo.is_soon_sold_out = goodsObject.optBoolean("is_soon_sold_out");
										productInfo.is_new = goodsObject.optBoolean("is_new");
										productInfo.is_discount = goodsObject.optBoolean("is_discount");
										productInfo.is_limited = goodsObject.optBoolean("is_limited");
										productInfo.is_yoohod = goodsObject.optBoolean("is_yoohod");
										productInfo.midYear = goodsObject.optBoolean("midYear");
										productInfo.yearEnd = goodsObject.optBoolean("yearEnd");
										
										productInfo.is_advance = goodsObject.optBoolean("is_advance");
										groupInfo.productInfos.add(productInfo);
									}
								}
									guangInfo.groupProductInfos.add(groupInfo);
								}
								
							}else{
							// For example, {"brand":[...],"goods":[...]} yields brands plus a flat
							// product list. Adding a "group" key would replace that flat list with
							// the groups.
							if(!guangObject.isNull("goods")){
								guangInfo.productInfos = new ArrayList<RelativeProductInfo>();
								JSONArray goodsArray = guangObject.optJSONArray("goods");
								for(int j=0;j<goodsArray.length();j++){
									JSONObject goodsObject = goodsArray.getJSONObject(j);
									RelativeProductInfo productInfo = new RelativeProductInfo();
									productInfo.id = goodsObject.optInt("id");
									productInfo.product_id = goodsObject.optInt("product_id");
									productInfo.url = goodsObject.optString("url");
									productInfo.name = goodsObject.optString("name");
									productInfo.price = goodsObject.optString("price");
									productInfo.thumb = goodsObject.optString("thumb");
									productInfo.salePrice = goodsObject.optString("salePrice");
									productInfo.is_soon_sold_out = goodsObject.optBoolean("is_soon_sold_out");
									productInfo.is_new = goodsObject.optBoolean("is_new");
									productInfo.is_discount = goodsObject.optBoolean("is_discount");
									productInfo.is_limited = goodsObject.optBoolean("is_limited");
									productInfo.is_yoohod = goodsObject.optBoolean("is_yoohod");
									productInfo.midYear = goodsObject.optBoolean("midYear");
									productInfo.yearEnd = goodsObject.optBoolean("yearEnd");
									productInfo.is_advance = goodsObject.optBoolean("is_advance");
									guangInfo.productInfos.add(productInfo);
								}
							}
						}
						// The GuangInfo is attached only when "guang" holds an object; any other
						// non-null value leaves it out.
						info.setGuangInfo(guangInfo);
					}
					
				}
				result.setInfo(info);

			} catch (JSONException e) {
				e.printStackTrace();

			}
		} else {
			// On failure the result carries the base class's timeout flag and message, and no
			// info.
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		}
		return result;
	}

	/**
	 * Reads the object under the key nextOrPre into a ContentInfoV2. has checks give "", 0 or 0L
	 * for absent keys. Any exception, including a wrong value type in a strict get call, is logged
	 * and turned into a null return. publishTime is read as a long here, while getContents stores
	 * it as a string.
	 */
	private ContentInfoV2 parseContent(JSONObject jsonObject, String nextOrPre) {
		try{
			JSONObject object = jsonObject.getJSONObject(nextOrPre);
			ContentInfoV2 info = new ContentInfoV2();
			
			info.setApp(object.has("app") ? object.optInt("app") : 0);
			// Channel names are copied only when "channel" is present and not null.
			if(!object.isNull("channel")){
				JSONObject channel = object.optJSONObject("channel");
				info.setChannelName(channel.optString("channel_name"));
				info.setChannelEnName(channel.optString("channel_name_en"));
				info.setChannelCnName(channel.optString("channel_name_cn"));
			}
			info.setCid(object.has("cid") ? object.getString("cid") : "");
			info.setContentType(object.has("contentType") ? object.getInt("contentType") : 0);
			info.setHeight(object.has("height") ? object.getInt("height") : 0);
			info.setRid(object.has("id") ? object.getString("id") : "");
			info.setImage(object.has("image") ? object.getString("image") : "");
			info.setPublishTime(object.has("publishTime") ? object.getLong("publishTime") : 0L);
			info.setPublishURL(object.has("publishURL") ? object.getString("publishURL") : "");
			info.setSubTile(object.has("subtitle") ? object.getString("subtitle") : "");
			info.setSubTitleFont(object.has("subTitleFont") ? object.getString("subTitleFont") : "");
			info.setSummary(object.has("summary") ? object.getString("summary") : "");
			info.setTitle(object.has("title") ? object.getString("title") : "");
			info.setTitleFont(object.has("titleFont") ? object.getString("titleFont") : "");
			info.setUpdateMd5(object.has("updateMd5") ? object.getString("updateMd5") : "");
			info.setWidth(object.has("width") ? object.getInt("width") : 0);
			return info;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
	}

	@Override
	protected Object initContent() throws JSONException {
		// Values are put without checks. With org.json a null value removes the key, so id and app
		// are left out of the body when the four-argument constructor was used. TextUtils.isEmpty
		// treats both null and "" as empty for channelId.
		JSONObject content = new JSONObject();
		try {
			content.put("cid", cid);
			content.put("id", id);
			content.put("app", app);
			if (!TextUtils.isEmpty(channel))
			content.put("channelId",channel);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return content;
	}

}
