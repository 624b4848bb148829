package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

/**
 * 发布帖子服务
 *
 */
public interface IReleaseService {

	/**
	 * 获取发布帖子页面板块数据
	 */
	RrtMsg getForum();


	/**
	 * 发布帖子
	 */
	RrtMsg socialAddPost(String title, String txt, String forumId, String imgUrls, String location);
}
