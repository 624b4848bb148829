package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

/**
 * 社区个人主页
 *
 */
public interface IPersonalHomeService {

	/**
	 * 获取社区个人主页信息
	 */
	RrtMsg getUserInfo(String uid);

	/**
	 * 获取社区个人主页发布信息列表
	 */
	RrtMsg getUserHomePostList(String uid, String lastedTime, String limit);

}
