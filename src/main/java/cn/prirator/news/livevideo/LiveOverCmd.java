/*
 * Notice that a live stream has ended, decoded for cmd 12. likeNums and videoLen arrive as
 * strings, while audienceNums is an int. toJson serializes the fields again through fastjson.
 */
package cn.prirator.news.livevideo;

import com.alibaba.fastjson.JSON;

/**
 * 结束通知
 * 
 * 
 */
public class LiveOverCmd extends BaseCmd {

    public String uid;
    public String msg;
    public String likeNums;//点赞总数
    public int audienceNums;
    public int room;
    public String videoLen;//视频时长

    @Override
    public String toJson() {

        return JSON.toJSONString(this);

    }

    @Override
    public void parseJson() {

    }
}
