/*
 * Pages through wallpaper issues on the wallpaper server rather than on BASE_URL. initContent
 * sends start and pagesize along with fixed device and scale values. getWallPaperInfo turns
 * data.wallpaperList into WallPaper issues, each holding its images, and passes on the server
 * total.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.WallPaper;
import cn.prirator.news.model.WallPaperImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 壁纸栏目: 分页获取各期壁纸(壁纸服务器 url_wallpaper_config)
 */
public class GetChannelWallPapersRequest extends BaseRequest {
	private int start;
	private int pagesize;

	/**
	 * @param start 从第几期开始(0 起)
	 * @param pagesize 每页期数
	 */
	public GetChannelWallPapersRequest(int start, int pagesize) {
		this.start = start;
		this.pagesize = pagesize;
	}

	@Override
	protected String initService() {
		// A query string rather than a path, since getUrl appends it directly to
		// url_wallpaper_config.
		return "?r=Apiemag/getChannelWallpaperList";
	}

	public String getUrl() {
		// Uses neither BASE_URL nor a path from setService; the host comes from
		// url_wallpaper_config.
		return IYohoBoyConst.IRequestConst.url_wallpaper_config + initService();
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject params = new JSONObject();
		params.put("start", start);
		params.put("pagesize", pagesize);
		// Fixed values sent on every request, not taken from the constructor.
		params.put("device", 3);
		params.put("scale", 2);
		return params;
	}

	/**
	 * 解析 data: {"wallpaperList":[{"year","month","journal","images":[...]}],"total":N}
	 */
	public ResultInfo<WallPaper> getWallPaperInfo() {
		ResultInfo<WallPaper> result = new ResultInfo<WallPaper>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		} else {
			JSONObject data = getData();
			List<WallPaper> wallPapers = new ArrayList<WallPaper>();
			JSONArray array = data == null ? null : data.optJSONArray("wallpaperList");
			if (array != null) {
				// Two issues holding three and zero images give two WallPaper objects whose lists
				// have three and zero entries.
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					// Issue entries that are not objects are skipped.
					if (obj == null) {
						continue;
					}
					List<WallPaperImage> images = new ArrayList<WallPaperImage>();
					JSONArray imageArray = obj.optJSONArray("images");
					// An issue with no images array still becomes a WallPaper, with an empty image
					// list.
					if (imageArray != null) {
						for (int j = 0; j < imageArray.length(); j++) {
							JSONObject image = imageArray.optJSONObject(j);
							if (image != null) {
								// Server keys thumbImage and sourceImage fill thumbImages and
								// sourceImages; missing strings become empty.
								images.add(new WallPaperImage(image.optString("id"), image.optString("thumbImage"),
										image.optString("sourceImage"), image.optString("title"),
										image.optString("shareUrl"), image.optString("app")));
							}
						}
					}
					WallPaper wallPaper = new WallPaper(obj.optString("month"), obj.optString("year"),
							obj.optString("journal"), images);
					// Set separately because the constructor takes no time; a missing create_time
					// gives 0.
					wallPaper.setCreateTime(obj.optLong("create_time"));
					wallPapers.add(wallPaper);
				}
			}
			// 0 when data or total is missing.
			result.setTotalCount(data == null ? 0 : data.optInt("total"));
			result.setListInfo(wallPapers);
		}
		return result;
	}
}
