/*
 * Fetches one page of the users who praised a post. postsId, lastedTime and limit go as GET
 * parameters to app.social.getPostsPraiseList, and the reply is mapped to CommunityPraiseModel.
 */
package com.prirator.app.community.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.praise.ui.model.CommunityPraiseModel;
import com.prirator.app.community.serviceapi.definition.ICommunityPraiseService;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class CommunityPraiseServiceImp implements ICommunityPraiseService {
	@Override
	public RrtMsg getCommunityPraiseList(String postsId, String lastedTime, int limit) {
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("method", "app.social.getPostsPraiseList");
		paramMap.put("postsId", postsId);
		// Concatenating with "" turns a null lastedTime into the text "null" instead of leaving
		// the entry null.
		paramMap.put("lastedTime", "" + lastedTime);
		paramMap.put("limit", "" + limit);
        String resultJson = NetHelper.get("帖子点赞列表", paramMap);
		return JsonUtils.toObjectHasListParams(resultJson, CommunityPraiseModel.class);
	}
}
