/*
 * Login and room-join request. toJson uses fastjson to serialize all public fields, and the
 * inherited cmd and secret are not set in this class.
 */
package cn.prirator.news.livevideo;

import com.alibaba.fastjson.JSON;

/**
 * 登陆，加入房间
 * 
 * 
 */
public class LoginCmd extends BaseCmd {

    /**
     * 客户端每台设备的唯一标识
     */
    public String uid;

    /**
     * 用户名称
     */
    public String name;

    /**
     * 用户头像地址
     */
    public String avatar;

    /**
     * 房间号
     */
    public int room;

    @Override
    public String toJson() {
        return JSON.toJSONString(this);
    }

    @Override
    public void parseJson() {
    }
}
