/*
 * Builds one of two beauty-trial report requests and turns the response into TrialReportInfo
 * objects. The constructor chosen sets isDetailData, which then selects the service path in
 * initService, the parameters in initContent, and whether getTrialReportInfo reads the response as
 * an array of reports or as a single report object. Both branches share getInfo, which maps one
 * JSON report, with its nested user, scored items and pictures, into the model. getTrialReportInfo
 * takes its outcome from the base class's success(), getMessage(), getData() and getDataArray().
 */
package cn.prirator.news.request;

import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.TrialReportInfo;
import cn.prirator.news.model.TrialReportItemsEntity;
import cn.prirator.news.model.TrialReportListEntity;
import cn.prirator.news.model.TrialReportPicsEntity;
import cn.prirator.news.model.TrialReportUserEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有测评报告
 *
 */
public class GetTrialReportInfoRequest extends BaseRequest {

	private String cid;
	private String startTime;
	private String lastTime;
	private int limit;
    /**
     * Set only by the constructors: false for the paged-list form, true for the single-report
     * form. Every later method branches on it, so the fields of the other form are ignored.
     */
    private boolean isDetailData; //判断是列表数据还是报告详情数据
    private String trial_id; //测评报告id
    
	/**
	 * Paged-list form. trial_id stays null and is never sent in this mode.
	 */
	public GetTrialReportInfoRequest(String cid, String startTime, String lastTime, int limit) {
		super();
		this.cid = cid;
		this.startTime = startTime;
		this.lastTime = lastTime;
		this.limit = limit;
        isDetailData = false;
	}

    /**
     * Detail form. cid, startTime and lastTime stay null and limit stays 0, but initContent sends
     * only the id in this mode.
     */
    public GetTrialReportInfoRequest(String trial_id) {
        super();
        this.trial_id = trial_id;
        isDetailData = true;
    }
	@Override
	protected String initService() {
		return (isDetailData?"beauty/getSampleExpDetail":"beauty/getSampleExpList");
	}

	@Override
	protected Object initContent() throws JSONException {

		JSONObject params = new JSONObject();

		try {
            // List mode sends the paging window. Detail mode sends the report id under the key
            // "id", not "trial_id".
            if(!isDetailData) {
                params.put("cid", cid);
                params.put("startTime", startTime);
                params.put("lastTime", lastTime);
                params.put("limit", limit);
            }else{
                params.put("id",trial_id);
            }
		} catch (Exception e) {
			// A failing put is only printed, so the returned params may lack the keys after it.
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * On failure only the base message is copied and no data is set. On success listInfo is filled
	 * in list mode and info in detail mode. An empty or missing payload leaves the result marked
	 * successful with nothing set.
	 */
	public ResultInfo<TrialReportInfo> getTrialReportInfo() {
		ResultInfo<TrialReportInfo> result = new ResultInfo<TrialReportInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setFailInfo(super.getMessage());
		} else {

            if(!isDetailData) {
                JSONArray contents = getDataArray();
                if (contents != null && contents.length() != 0) {
                    try {

                        List<TrialReportInfo> content = new ArrayList<TrialReportInfo>();
                        JSONObject jsonObject = null;

                        for (int i = 0; i < contents.length(); i++) {
                            jsonObject = contents.getJSONObject(i);
                            // If any report fails to parse, the exception leaves the loop and
                            // setListInfo is never reached, so one bad entry drops the whole list
                            // rather than just itself.
                            TrialReportInfo info = getInfo(jsonObject);
                            content.add(info);
                        }

                        result.setListInfo(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else{
                JSONObject jsonObject = getData();
                if (jsonObject != null && jsonObject.length() != 0) {
                    try {
                        // A JSONException here leaves info unset while success stays true.
                        TrialReportInfo reportInfo = getInfo(jsonObject);
                        result.setInfo(reportInfo);

                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
		}
		return result;
	}

    /**
     *  从 json 得出 数据
     */
    private TrialReportInfo getInfo(JSONObject jsonObject) throws JSONException{

        // Required fields are read with getString, getJSONObject and getJSONArray, so a missing
        // key throws JSONException to the caller. Only content and isOver are optional; when
        // absent they keep whatever value TrialReportInfo starts with.
        TrialReportInfo info = new TrialReportInfo();
        info.ageDesc = jsonObject.getString("ageDesc");
        info.buyAgainDesc = jsonObject.getString("buyAgainDesc");
        info.expTitle = jsonObject.getString("expTitle");
        info.id = jsonObject.getString("id");
        info.publishTime = jsonObject.getString("publishTime");
        info.score = jsonObject.getString("score");
        info.skinDesc = jsonObject.getString("skinDesc");
        info.summary = jsonObject.getString("summary");
        JSONObject jsonuser = jsonObject.getJSONObject("user");
        TrialReportUserEntity userEntity = new TrialReportUserEntity();
        userEntity.nickname= jsonuser.getString("nickname");
        userEntity.nickAvtar = jsonuser.getString("nickAvtar");
        userEntity.platform = jsonuser.getString("platform");
        info.user = userEntity;
        JSONObject jsonItem = jsonObject.getJSONObject("items");
        TrialReportItemsEntity itemsEntity = new TrialReportItemsEntity();
        itemsEntity.title = jsonItem.getString("title");
        List<TrialReportListEntity> lists = new ArrayList<TrialReportListEntity>();
        JSONArray jsonListArray = jsonItem.getJSONArray("list");
        // Each entry becomes a name and score pair, kept in server order.
        for(int j=0;j<jsonListArray.length();j++){
            TrialReportListEntity listEntity = new TrialReportListEntity();
            JSONObject jsonList = jsonListArray.getJSONObject(j);
            listEntity.detailName = jsonList.getString("detailName");
            listEntity.detailScore = jsonList.getString("detailScore");
            lists.add(listEntity);
        }
        itemsEntity.list = lists;
        info.items = itemsEntity;
        JSONArray jsonPicArray = jsonObject.getJSONArray("pics");
        List<TrialReportPicsEntity > picsEntities = new ArrayList<TrialReportPicsEntity>();
        for(int j=0 ; j<jsonPicArray.length();j++){
            JSONObject jsonPics= jsonPicArray.getJSONObject(j);
            TrialReportPicsEntity picsEntity = new TrialReportPicsEntity();
            picsEntity.url = jsonPics.getString("url");
            // Picture size is read with getInt, so width and height must be numbers or numeric
            // strings.
            picsEntity.height = jsonPics.getInt("height");
            picsEntity.width = jsonPics.getInt("width");
            picsEntities.add(picsEntity);
        }
        info.pics = picsEntities;

        if(jsonObject.has("content")){
            info.content = jsonObject.getString("content");
        }
        if(jsonObject.has("isOver")){
            info.isOver = jsonObject.getInt("isOver");
        }
        return info;
    }

}
