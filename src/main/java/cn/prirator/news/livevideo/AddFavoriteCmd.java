/*
 * Outgoing like request. toJson uses fastjson to serialize all public fields, including the
 * inherited cmd and secret, and cmd is not set in this class.
 */
package cn.prirator.news.livevideo;

import com.alibaba.fastjson.JSON;

/**
 * 点赞请求
 *
 */
public class AddFavoriteCmd extends BaseCmd {

    public String uid;
    public String deviceToken;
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
