package cn.prirator.news.livevideo;

import java.io.Serializable;

/**
 * 客户端发送
 * 
 */
public abstract class BaseCmd implements Serializable {
    /**
     * 登录：1 发消息：2 下线：3 发送心跳：7 点赞：8
     */
    public int cmd;
    /**
     * 签名
     */
    public String secret = "";

    /**
     * Sent as one line; LiveClient.send appends \r\n after this JSON.
     */
    public abstract String toJson();

    public abstract void parseJson();

}
