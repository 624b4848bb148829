/*
 * Builds the request for one magazine's download details and turns the reply into Magazine objects
 * with their chapters. getUrl puts magId and deviceType onto the detail URL constant.
 * getParamsList and initContent each build the same JSON object of platform, locale and app keys.
 * getContents reads the base class's outcome through success() and getDataArray(), then sends each
 * array element through getMagazineInfo, which calls getMagazineSessionInfo for the chapter list.
 * The only state is the two constructor fields, which only getUrl reads.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.MagazineChapter;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMagazineDownloadRequest extends BaseRequest
{
	/**
	 * Both stay null when the no-argument constructor is used, so getUrl then appends the text
	 * 'null' for each.
	 */
	private String magId;
	private String deviceType;

	public GetMagazineDownloadRequest(String magId, String deviceType)
	{
		this.magId = magId;
		this.deviceType = deviceType;
	}

	public GetMagazineDownloadRequest()
	{
	}

	@Override
	protected String initService()
	{
		return "";
	}

	public String getUrl()
	{
		String url = "";
		// Every parameter opens with '&', so the base constant must already start the query; magId
		// 12 with deviceType 2 adds '&magId=12&deviceType=2'.
		StringBuilder sb = new StringBuilder(IYohoBoyConst.IRequestConst.GETMAGA_H_ZINELIST_DETIAL_URL);
		sb.append("&").append("magId").append("=").append(magId);
		sb.append("&").append("deviceType").append("=").append(deviceType);

		if (sb != null)
		{
			url = sb.toString();
		}

		return url;
	}

	@Override
	public List<NameValuePair> getParamsList()
	{

		// Wraps the same platform, locale and app object that initContent returns into one
		// 'parameters' form field holding its JSON text; locale is the two application values
		// joined with '-'.
		JSONObject request = new JSONObject();
		try
		{
			String platform = "4";
			request.put("platform", platform);
			request.put("locale", YohoBoyApplcation.LOCALE + "-"
					+ YohoBoyApplcation.LANGUAGE);
			request.put("app", "efashion");

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("parameters", request.toString()));
		return paramsList;
	}

	private Magazine getMagazineInfo(JSONObject data)
	{
		Magazine magazine = new Magazine();
		magazine.setMagId(data.optString("magId"));
		magazine.setTitle(data.optString("title"));
		magazine.setDescription(data.optString("description"));
		magazine.setReleaseDate(data.optString("releaseDate"));
		// magType and deviceType arrive as strings and must be decimal integers. A missing key
		// gives '' from optString, and parseInt then throws NumberFormatException, which nothing
		// in this class catches.
		magazine.setMagType(Integer.parseInt(data.optString("magType")));
		magazine.setDeviceType(Integer.parseInt(data.optString("deviceType")));
		magazine.setJournal(data.optString("journal"));

		magazine.setSize(data.optString("size"));
		magazine.setBytes(data.optInt("bytes"));
		magazine.setIdfBytes(data.optInt("idfbytes"));
		magazine.setIsH5(data.optInt("isH5"));

		magazine.setShareTitle(data.optString("shareTitle"));
		magazine.setAddress(data.optString("address"));

		// idfsize is copied only when the key exists, so the Magazine keeps its own default
		// otherwise instead of receiving the '' that optString would return.
		if (data.has("idfsize"))
		{
			magazine.setIdfSize(data.optString("idfsize"));
		}
		magazine.setCover(data.optString("cover"));
		magazine.setBestVersion(data.optString("bestVersion"));
		if (data.has("flag"))
		{

			// flag is parsed as hexadecimal, so '1a' becomes state 26 and 'ff' becomes 255.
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
		// 杂志实际的大小
		long s = 0;
		// Each array element is cast to JSONObject. The numeric fields use optInt or optLong, so
		// an absent key yields 0 rather than an exception.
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
			s += session.getSectionRealBytes();
			lsSession.add(session);
		}
		return lsSession;
	}

	public ResultInfo<List<Magazine>> getContents()
	{

		ResultInfo<List<Magazine>> result = new ResultInfo<List<Magazine>>();

		boolean isSuccess = super.success();

		result.setSuccess(isSuccess);

		if (!isSuccess)
		{
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		} else
		{
			// A successful call with an absent or empty array never reaches setInfo, so callers
			// get success true with no list attached.
			JSONArray data = getDataArray();
			if (data != null && data.length() != 0)
			{
				List<Magazine> magazineList = null;
				if (data != null)
				{
					magazineList = new ArrayList<Magazine>();
					JSONArray jo = data;
					for (int i = 0; i < jo.length(); i++)
					{
						Magazine magazine = getMagazineInfo(jo.optJSONObject(i));
						magazineList.add(magazine);
					}
				}
				result.setInfo(magazineList);
			}
		}
		return result;
	}

	@Override
	protected Object initContent() throws JSONException
	{
		JSONObject request = new JSONObject();
		try
		{
			String platform = "4";
			request.put("platform", platform);
			request.put("locale", YohoBoyApplcation.LOCALE + "-"
					+ YohoBoyApplcation.LANGUAGE);
			request.put("app", "efashion");

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return request;
	}

	@Override
	public String toString()
	{
		String s = "";
		try
		{
			// Returns the JSON body text of the platform, locale and app object, falling back to
			// Object.toString only when initContent throws JSONException.
			s = initContent().toString();
		} catch (JSONException e)
		{
			e.printStackTrace();
			s = super.toString();
		}
		return s;
	}

}
