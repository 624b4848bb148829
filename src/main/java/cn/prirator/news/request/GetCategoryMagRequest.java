package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.MagazineChapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某一类杂志的列表(杂志服务器 apiemag/list): 发布时间早于 date 的 count 本
 */
public class GetCategoryMagRequest extends ZineBaseRequest
{

	private String mDate;
	private int mCount;
	private String mMagType;

	/**
	 * @param date 只取这个时间之前发布的杂志, "0" 为最新
	 * @param count 杂志数量
	 * @param type 杂志类型
	 */
	public GetCategoryMagRequest(String date, int count, String type)
	{
		this.mDate = date;
		this.mCount = count;
		this.mMagType = type;
	}

	@Override
	public String initUrl()
	{
		StringBuilder sb = new StringBuilder(IYohoBoyConst.IRequestConst.GETMAGA_H_ZINELIST_URL);
		sb.append("&").append("startTime").append("=").append("0");
		sb.append("&").append("lastTime").append("=").append(mDate);
		sb.append("&").append("magCount").append("=").append(mCount);
		sb.append("&").append("magType").append("=").append(mMagType);
		sb.append("&").append("width").append("=").append(YohoBoyApplcation.SCREEN_W);
		sb.append("&").append("height").append("=").append(YohoBoyApplcation.SCREEN_H);
		sb.append("&").append("ppi").append("=").append(YohoBoyApplcation.SCREEN_DPI);
		sb.append("&").append("num").append("=").append(mCount);
		return sb.toString();
	}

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

	/** 返回的杂志列表, 请求失败时为空 */
	public List<Magazine> getMagazineList()
	{
		List<Magazine> magazineList = new ArrayList<Magazine>();
		JSONObject data = getmResponse();
		JSONArray jo = data == null ? null : data.optJSONArray("data");
		if (jo != null)
		{
			for (int i = 0; i < jo.length(); i++)
			{
				magazineList.add(getMagazineInfo(jo.optJSONObject(i)));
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
		magazine.setMagType(Integer.parseInt(data.optString("magType")));
		magazine.setDeviceType(Integer.parseInt(data.optString("deviceType")));
		magazine.setJournal(data.optString("journal"));

		magazine.setSize(data.optString("size"));
		magazine.setBytes(data.optInt("bytes"));
		magazine.setIdfBytes(data.optInt("idfbytes"));
		magazine.setIsH5(data.optInt("isH5"));

		magazine.setShareTitle(data.optString("shareTitle"));
		if (data.has("idfsize"))
		{
			magazine.setIdfSize(data.optString("idfsize"));
		}
		magazine.setCover(data.optString("cover"));
		magazine.setBestVersion(data.optString("bestVersion"));
		if (data.has("flag"))
		{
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
		for (int i = 0; jsarr != null && i < jsarr.length(); i++)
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
			session.setSectionBytes(((JSONObject) jsarr.opt(i)).optLong("sectionRealBytes"));
			session.setSharePic(((JSONObject) jsarr.opt(i)).optString("sharePic"));
			lsSession.add(session);
		}
		return lsSession;
	}
}
