/*
 * Heartbeat command. The constructor fixes cmd at 7 and sets a constant msg, and LiveClient.heart
 * sets room and secret before queuing it.
 */
package cn.prirator.news.livevideo;

import com.alibaba.fastjson.JSON;

/**
 * 心跳
 * 
 * 
 */
public class HeartCmd extends BaseCmd {
    public String msg;
    public int room;

    /**
     * 心跳的命令字，固定为7
     */
    public HeartCmd() {
        super();
        this.cmd = 7;
        msg = "heartAndroid!";
    }

    @Override
    public String toJson() {
        return JSON.toJSONString(this);
    }

    @Override
    public void parseJson() {

    }
}
