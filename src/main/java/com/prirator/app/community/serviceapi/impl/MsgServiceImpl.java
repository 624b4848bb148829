/*
 * Sends the message center GET requests: the unread total, a page of inbox entries of one type,
 * and the inbox home summary. Each method builds a string map named by its "method" entry and
 * calls NetHelper.get with the true flag. It then maps the reply into an RrtMsg with the model
 * class for that screen.
 */
package com.prirator.app.community.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.message.model.MessageCenterHomeInfo;
import com.prirator.app.community.message.model.MessageCenterReplyList;
import com.prirator.app.community.model.MsgCount;
import com.prirator.app.community.serviceapi.definition.IMsgService;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class MsgServiceImpl implements IMsgService {

    @Override
    public RrtMsg getMsgTotal() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.social.getTotal");
        // is_read "N" restricts the total to unread messages.
        params.put("is_read", "N");
        String resultJson = NetHelper.get("获取未读消息数", params, true);

        return JsonUtils.toObjectHasListParams(resultJson, MsgCount.class);
    }

    @Override
    public RrtMsg getInboxList(String type, String lastedTime, String limit) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.social.getInboxList");
        params.put("type", type);
        params.put("lastedTime", lastedTime);
        params.put("limit", limit);

        String resultJson = NetHelper.get("获取用户的消息列表", params, true);

        return JsonUtils.toObjectHasListParams(resultJson, MessageCenterReplyList.class);
    }

    @Override
    public RrtMsg getInboxIndexInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.social.getInboxIndexInfo");

        String resultJson = NetHelper.get("获取消息首页信息", params, true);

        return JsonUtils.toObjectHasListParams(resultJson, MessageCenterHomeInfo.class);
    }

}
