package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

/**
 * 社区点赞服务
 */
public interface ICommunityPraiseService {

	/**
	 * 获取帖子点赞列表
	 */
	RrtMsg getCommunityPraiseList(String postsId, String lastedTime, int limit);

}
