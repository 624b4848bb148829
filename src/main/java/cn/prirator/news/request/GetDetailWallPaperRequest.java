/*
 * Requests one wallpaper journal's detail and parses its current, previous and next entries.
 * initService packs year, month, journal and app into a query string, with device fixed at 3 and
 * scale at 2. getDetailWallPaperInfo turns the reply into a DetailWallPaperInfo through
 * parseWallPaperJson, which maps each entry's images into WallPaperImage objects.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.DetailWallPaperInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.WallPaper;
import cn.prirator.news.model.WallPaperImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDetailWallPaperRequest extends BaseRequest {

	// ?r=Apiemag/wallpaperJournalDetail&year=2014&month=12&journal=491&device=3&scale=2
	private String year;// 年份
	private String month;// 月份
	private String journal;// 期刊数
	private String app;

	/*
	 * 参数 是否必须 参数类型 说明 year 是 String 期刊年 month 是 String 期刊月 journal 是 String
	 * 期刊 device 是 String 设备类型 scale 是 String 图片显示尺寸 app 是 String
	 */

	public GetDetailWallPaperRequest(String year, String month, String journal,
			String app) {
		super();
		this.year = year;
		this.month = month;
		this.journal = journal;
		this.app = app;
	}

	@Override
	protected String initService() {
		// Example: year "2014", month "12", journal "491" and app "1" give
		// "?r=Apiemag/wallpaperJournalDetail&year=2014&month=12&journal=491&device=3&scale=2&app=1".
		// Values are appended unescaped, so a null field appears as the text "null".
		StringBuilder sb = new StringBuilder(
				"?r=Apiemag/wallpaperJournalDetail");
		sb.append("&year=").append(year).append("&month=").append(month)
				.append("&journal=").append(journal).append("&device=")
				.append(3).append("&scale=").append(2).append("&app=").append(app);
		return sb.toString();
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject content = new JSONObject();
		content.put("year", year);
		content.put("month", month);
		content.put("journal", journal);
		content.put("device", 3);
		content.put("scale", 2);
		content.put("app", app);
		return null;
	}

	/**
	 * When the call succeeds but the data is empty, the result is successful with no info. A
	 * missing "current" object makes parseWallPaperJson throw; this is caught and likewise leaves
	 * info unset. A missing "prev" or "next" only yields a null neighbour.
	 */
	public ResultInfo<DetailWallPaperInfo> getDetailWallPaperInfo() {
		ResultInfo<DetailWallPaperInfo> result = new ResultInfo<DetailWallPaperInfo>();
		DetailWallPaperInfo detailwallPaper = new DetailWallPaperInfo();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (isSuccess) {
			JSONObject responseJson = getData();
			if (responseJson == null || responseJson.length() == 0)
				return result;
			try {
				// 当前
				JSONObject json_current = responseJson.optJSONObject("current");
				detailwallPaper.currentWallPaper = parseWallPaperJson(json_current);
				// 上一个
				JSONObject json_pre = responseJson.optJSONObject("prev");
				detailwallPaper.prevWallPaper = json_pre == null ? null : parseWallPaperJson(json_pre);
				// 下一个
				JSONObject json_next = responseJson.optJSONObject("next");
				detailwallPaper.nextWallPaper = json_next == null ? null : parseWallPaperJson(json_next);
				result.setInfo(detailwallPaper);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		}
		return result;
	}

	/**
	 * Missing images give an empty list, and each missing image field, year, month or journal
	 * becomes "". The arguments go to WallPaper in the order month, year, journal, images.
	 */
	private WallPaper parseWallPaperJson(JSONObject json) throws JSONException{
		JSONArray images = json.optJSONArray("images");
		List<WallPaperImage> wallPaperImages = new ArrayList<WallPaperImage>();
		if (images != null){
			int size = images.length();
			for(int j=0;j<size;j++){
				// Each field re-fetches the j-th object. getJSONObject throws if an entry isn't an
				// object, which aborts the parse of this wallpaper.
				String id = images.getJSONObject(j).optString("id");
				String thumbImage = images.getJSONObject(j).optString("thumbImage");
				String sourceImage = images.getJSONObject(j).optString("sourceImage");
				String title = images.getJSONObject(j).optString("title");
				String shareUrl = images.getJSONObject(j).optString("shareUrl");
				String app = images.getJSONObject(j).optString("app");
				
				wallPaperImages.add(new WallPaperImage(id, thumbImage, sourceImage, title, shareUrl, app));
			}
		}	
		String year = json.optString("year");
		String month = json.optString("month");
		String journal = json.optString("journal");
		 WallPaper wallPaper = new WallPaper(month, year, journal, wallPaperImages);
		return wallPaper;
	}
}
