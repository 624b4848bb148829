/*
 * Outgoing chat message. toJson uses fastjson to serialize uid, name, avatar, msg and room, plus
 * the inherited cmd and secret. parseJson does nothing.
 */
package cn.prirator.news.livevideo;

import com.alibaba.fastjson.JSON;

/**
 * 发送消息
 * 
 * 
 */
public class SendMsgCmd extends BaseCmd {
    /**
     * 客户端每台设备的唯一标识
     */
    public String uid;
    /**
     * 用户名称
     */
    public String name;
    /**
     * 头像地址
     */
    public String avatar;
    /**
     * 消息内容
     */
    public String msg;

    public int room;

    @Override
    public String toJson() {
        return JSON.toJSONString(this);
    }

    @Override
    public void parseJson() {
        
    }
}
