/*
 * Fetches a sample test report for one content id from "beauty/getSampleReport" and maps it into
 * an EvaluateDataInfo. initContent sends only cid. getEvaluateInfo then reads the summary fields
 * and the "items" groups, each with a title and a list of count, name and percent rows.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.EvaluateDataInfo;
import cn.prirator.news.model.IndicateDataTypeInfo;
import cn.prirator.news.model.IndicateDetailDataInfo;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetEvaluateDataRequest extends BaseRequest {
	private String cid;// 详情id

	public GetEvaluateDataRequest(String cid) {
		super();
		this.cid = cid;
	}

	@Override
	protected String initService() {
		return "beauty/getSampleReport";
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject content = new JSONObject();
		try {
			content.put("cid", cid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return content;
	}

	/**
	 * Every key is read with a strict get call. One missing field or array anywhere therefore
	 * aborts the parse, logs the exception and returns a successful result without info. Empty
	 * data also returns success without info. On failure only the message is copied; the timeout
	 * flag is not set here.
	 */
	public ResultInfo<EvaluateDataInfo> getEvaluateInfo() {
		ResultInfo<EvaluateDataInfo> result = new ResultInfo<EvaluateDataInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (isSuccess) {
			JSONObject json = getData();
			if (json == null || json.length() == 0)
				return result;
			try {
				EvaluateDataInfo info = new EvaluateDataInfo();
				info.gradeDesc = json.getString("gradeDesc");
				info.reviewCondition = json.getString("reviewCondition");
				info.reviewCount = json.getString("reviewCount");
				info.reviewGrade = json.getString("reviewGrade");
				info.reviewPercent = json.getString("reviewPercent");
				info.reviewStandard = json.getString("reviewStandard");
				info.reviewTime = json.getString("reviewTime");
				info.testPeriod = json.getString("testPeriod");
				info.totalCount = json.getString("totalCount");
				info.updateMd5 = json.getString("updateMd5");
				
				JSONArray itemArray = json.getJSONArray("items");
				List<IndicateDataTypeInfo> indicateDataTypeInfos = new ArrayList<IndicateDataTypeInfo>();
				// Each item becomes an IndicateDataTypeInfo and each row of its "list" an
				// IndicateDetailDataInfo. For example, two items with three rows each give two
				// groups of three details.
				for(int i = 0;i<itemArray.length();i++){
					JSONObject dataTypeJson = itemArray.getJSONObject(i);
					IndicateDataTypeInfo dataTypeInfo = new IndicateDataTypeInfo();
					dataTypeInfo.title  = dataTypeJson.getString("title");
					
					JSONArray detailDataArray = dataTypeJson.getJSONArray("list");
					List<IndicateDetailDataInfo> detailDataInfos = new ArrayList<IndicateDetailDataInfo>();
					for(int j=0;j<detailDataArray.length();j++){
						JSONObject detailDataJson = detailDataArray.getJSONObject(j);
						IndicateDetailDataInfo detailDataInfo = new IndicateDetailDataInfo();
						detailDataInfo.count = detailDataJson.getString("count");
						detailDataInfo.name = detailDataJson.getString("name");
						detailDataInfo.percent = detailDataJson.getString("percent");
						detailDataInfos.add(detailDataInfo);
					}
					dataTypeInfo.detailDataInfos = detailDataInfos;
					indicateDataTypeInfos.add(dataTypeInfo);
				}
				info.dataTypeInfos = indicateDataTypeInfos;
				result.setInfo(info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			result.setFailInfo(super.getMessage());
		}
		return result;
	}

}
