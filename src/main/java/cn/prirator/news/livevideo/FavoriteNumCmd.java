/*
 * Like notification that LiveClient decodes for cmd 9. Here msg is an int, unlike the string msg
 * of the outgoing like request.
 */
package cn.prirator.news.livevideo;

import com.alibaba.fastjson.JSON;

/**
 * 点赞通知
 * 
 * 
 */
public class FavoriteNumCmd extends BaseCmd {

    public String uid;// 点赞者
    public String deviceToken;
    public int msg;// 点赞次数
    public int room;// 房间号

    @Override
    public String toJson() {

        return JSON.toJSONString(this);
    }

    @Override
    public void parseJson() {

    }
}
