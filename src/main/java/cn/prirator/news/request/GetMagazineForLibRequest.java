/*
 * Fetches a page of magazines through the ZineBaseRequest flow, where the whole request is carried
 * in the URL. initUrl combines the list URL constant with the paging fields and with the screen
 * width, height and density from the application class, then logs the result. The service,
 * parameter and body hooks supply nothing. getFirstThreeMags later reads the stored response's
 * 'data' array and passes each entry through getMagazineInfo and its chapter helper.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.MagazineChapter;
import cn.yohoutils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMagazineForLibRequest extends ZineBaseRequest
{

	/**
	 * Set once in the constructor and sent verbatim by initUrl. mRequestNum goes out twice, once
	 * as magCount and once as num.
	 */
	private String mLastTime;
	private String mMagType;
	private String mStartTime;
	private int mRequestNum;

	public GetMagazineForLibRequest(int mRequestNum, String mMagType,
			String mLastTime, String mStartTime)
	{
		this.mRequestNum = mRequestNum;
		this.mLastTime = mLastTime;
		this.mMagType = mMagType;
		this.mStartTime = mStartTime;
	}

	@Override
	public String initUrl()
	{
		String url = "";

		StringBuilder sb = new StringBuilder(IYohoBoyConst.IRequestConst.GETMAGA_H_ZINELIST_URL);
		sb.append("&").append("startTime").append("=").append(mStartTime);
		sb.append("&").append("lastTime").append("=").append(mLastTime);
		sb.append("&").append("magCount").append("=").append(mRequestNum);
		sb.append("&").append("magType").append("=").append(mMagType);
		sb.append("&").append("width").append("=").append(YohoBoyApplcation.SCREEN_W);
		sb.append("&").append("height").append("=").append(YohoBoyApplcation.SCREEN_H);
		sb.append("&").append("ppi").append("=").append(YohoBoyApplcation.SCREEN_DPI);
		sb.append("&").append("num").append("=").append(mRequestNum);

		if (sb != null)
			url = sb.toString();
		// Logs the finished URL under the 'request_url' tag, so each built request shows up in the
		// log.
		Logger.i("request_url", url);

		return url;
	}

	/**
	 * The parameter list, service path and body all come back null, which leaves initUrl as the
	 * only input of this request.
	 */
	@Override
	protected List<NameValuePair> initParamsList()
	{
		return null;
	}

	@Override
	protected String initService()
	{
		return null;
	}

	@Override
	protected Object initContent() throws JSONException
	{
		return null;
	}

	public List<Magazine> getFirstThreeMags()
	{
		List<Magazine> magazineList = null;
		// Returns null when no response is stored. Otherwise it converts every entry of 'data' in
		// order, however many the server sent.
		JSONObject data = getmResponse();
		if (data != null)
		{
			magazineList = new ArrayList<Magazine>();
			JSONArray jo = data.optJSONArray("data");
			for (int i = 0; i < jo.length(); i++)
			{
				Magazine magazine = getMagazineInfo(jo.optJSONObject(i));
				magazineList.add(magazine);
			}
		}
		return magazineList;
	}

	private Magazine getMagazineInfo(JSONObject data)
	{
		Magazine magazine = new Magazine();
		magazine.setMagId(data.optString("magId"));
		magazine.setTitle(data.optString("title"));
		magazine.setDescription(data.optString("description"));
		magazine.setReleaseDate(data.optString("releaseDate"));
		// magType and deviceType must parse as decimal integers. A missing key gives '', and
		// parseInt then throws NumberFormatException to the caller.
		magazine.setMagType(Integer.parseInt(data.optString("magType")));
		magazine.setDeviceType(Integer.parseInt(data.optString("deviceType")));
		magazine.setJournal(data.optString("journal"));

		magazine.setSize(data.optString("size"));
		magazine.setBytes(data.optInt("bytes"));
		magazine.setIdfBytes(data.optInt("idfbytes"));
		magazine.setIsH5(data.optInt("isH5"));

		magazine.setShareTitle(data.optString("shareTitle"));
		// Unlike the other magazine parsers in this package, this one never reads address. idfsize
		// is set only when its key exists.
		if (data.has("idfsize"))
		{
			magazine.setIdfSize(data.optString("idfsize"));
		}
		magazine.setCover(data.optString("cover"));
		magazine.setBestVersion(data.optString("bestVersion"));
		if (data.has("flag"))
		{
			// flag is hexadecimal, so '0a' gives state 10.
			magazine.setMagazineState(Integer.parseInt(
					data.optString("flag"), 16));
		}
		magazine.setChapters(getMagazineSessionInfo(data
				.optJSONArray("magChapter")));

		return magazine;
	}

	private List<MagazineChapter> getMagazineSessionInfo(JSONArray jsarr)
	{
		List<MagazineChapter> lsSession = new ArrayList<MagazineChapter>();
		// Builds one MagazineChapter per element. Numeric fields fall back to 0 through optInt or
		// optLong when a key is absent.
		for (int i = 0; i < jsarr.length(); i++)
		{
			MagazineChapter session = new MagazineChapter();
			session.setDeviceType(((JSONObject) jsarr.opt(i)).optInt("deviceType"));
			session.setSectionAddress(((JSONObject) jsarr.opt(i)).optString("sectionAddress"));
			session.setSectionBytes(((JSONObject) jsarr.opt(i)).optLong("sectionBytes"));
			session.setSectionId(((JSONObject) jsarr.opt(i)).optInt("sectionId"));
			session.setSectionSize(((JSONObject) jsarr.opt(i)).optInt("sectionSize"));
			session.setSectionThumb(((JSONObject) jsarr.opt(i)).optString("sectionThumb"));
			session.setSectionTitle(((JSONObject) jsarr.opt(i)).optString("sectionTitle"));
			session.setSectionUrl(((JSONObject) jsarr.opt(i)).optString("sectionUrl"));
			session.setSectionRealBytes(((JSONObject) jsarr.opt(i)).optLong("sectionRealBytes"));
			session.setSharePic(((JSONObject) jsarr.opt(i)).optString("sharePic"));
			lsSession.add(session);
		}
		return lsSession;
	}
}
