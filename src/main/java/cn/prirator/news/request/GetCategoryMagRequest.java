package cn.prirator.news.request;

import cn.prirator.news.model.Magazine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 某一类杂志的列表(杂志服务器 apiemag/list): 发布时间早于 date 的 count 本; 请求和解析同 GetMagazineForLibRequest
 */
public class GetCategoryMagRequest extends GetMagazineForLibRequest
{

	/**
	 * @param date 只取这个时间之前发布的杂志, "0" 为最新
	 * @param count 杂志数量
	 * @param type 杂志类型
	 */
	public GetCategoryMagRequest(String date, int count, String type)
	{
		// The parent takes count and type first and date third, a different order from this
		// constructor.
		super(count, type, date, "0");
	}

	/** 返回的杂志列表, 请求失败时为空 */
	public List<Magazine> getMagazineList()
	{
		JSONObject data = getmResponse();
		// Missing data or no "data" array gives an empty list instead of null.
		if (data == null || data.optJSONArray("data") == null)
		{
			return new ArrayList<Magazine>();
		}
		return getFirstThreeMags();
	}
}
