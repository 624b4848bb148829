/*
 * Declares the message calls: unread count, a paged inbox list by type, and the inbox home
 * summary.
 */
package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

public interface IMsgService {

	/**
	 * 获取消息未读数
	 */
	RrtMsg getMsgTotal();

	/**
	 * 获取消息列表
	 */
	RrtMsg getInboxList(String type, String lastedTime, String limit);

	/**
	 * 获取消息首页信息
	 */
	RrtMsg getInboxIndexInfo();

}
