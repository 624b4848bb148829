/*
 * Requests a range of wallpapers, with the range, device and scale encoded in the service path's
 * query string. getWallPaperInfo maps each returned wallpaper group, with its year, month, journal
 * and images, into WallPaper objects, and sets the total count from the response.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.WallPaper;
import cn.prirator.news.model.WallPaperImage;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWallPapersRequest extends BaseRequest {
	/**
	 * Range bounds passed straight into the query string.
	 */
	private int mstart, mend;

	public GetWallPapersRequest(int start, int end) {
		mstart = start;
		mend = end;
	}

	@Override
	protected String initService() {
		// The service path carries start, end, device=3 and scale=2 itself. For example, start 0
		// and end 20 give "?r=Apiemag/getWallpaperListV4&start=0&end=20&device=3&scale=2".
		StringBuilder strud = new StringBuilder("?r=Apiemag/getWallpaperListV4");
		strud.append("&start=").append(mstart).append("&end=").append(mend).append("&device=").append(3)
				.append("&scale=").append(2);
		return strud.toString();
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject params = new JSONObject();
		params.put("start", mstart);
		params.put("end", mend);
		params.put("device", 3);
		params.put("scale", 2);
		params.put("app", "efashion");
		// Returns null, so no body content is supplied. The values reach the server through the
		// query string built in initService.
		return null;
	}

	public ResultInfo<WallPaper> getWallPaperInfo() {
		ResultInfo<WallPaper> result = new ResultInfo<WallPaper>();
		List<WallPaper> wallPapers = new ArrayList<WallPaper>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		} else {

			JSONObject contents = getData();

			if (contents != null && contents.length() != 0) {
				try {
					JSONArray arry = contents.getJSONArray("wallpaperList");
					// total arrives as a string and is parsed to an int before the list is walked.
					result.setTotalCount(Integer.parseInt(contents.optString("total")));
					if (arry != null) {
						for (int i = 0; i < arry.length(); i++) {
							JSONObject obj = (JSONObject) arry.getJSONObject(i);
							if (obj != null) {
								// images is read as text and parsed into an array by the
								// instrumentation helper, so it may arrive either as an embedded
								// array or as a string holding one.
								JSONArray images = JSONArrayInstrumentation.init(obj.optString("images"));
								List<WallPaperImage> wallPaperImages = new ArrayList<WallPaperImage>();
								if (images != null) {
									int size = images.length();
									for (int j = 0; j < size; j++) {
										// Each image field is read with optString, so missing keys
										// become empty strings.
										String id = images.getJSONObject(j).optString("id");
										String thumbImage = images.getJSONObject(j).optString("thumbImage");
										String sourceImage = images.getJSONObject(j).optString("sourceImage");
										String title = images.getJSONObject(j).optString("title");
										String shareUrl = images.getJSONObject(j).optString("shareUrl");
										String app = images.getJSONObject(j).optString("app");
										wallPaperImages.add(new WallPaperImage(id, thumbImage, sourceImage, title,
												shareUrl, app));
									}
								}
								String year = obj.optString("year");
								String month = obj.optString("month");
								String journal = obj.optString("journal");
								// Month comes before year in this constructor.
								WallPaper wallPaper = new WallPaper(month, year, journal, wallPaperImages);
								wallPapers.add(wallPaper);
							}
						}
						// Reached only when every group parsed. A JSONException partway through
						// leaves listInfo unset, though the total may already be set.
						result.setListInfo(wallPapers);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
