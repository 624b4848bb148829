/*
 * Server reply to the first login, decoded by LiveClient for cmd 13. toJson returns null, so this
 * class is only for receiving.
 */
package cn.prirator.news.livevideo;

/**
 * 第一次登录返回消息
 * 
 * 
 */
public class LoginReturnCmd extends BaseCmd {

    /**
     * 当前在线人数
     */
    public int onlineNums;
    /**
     * 点赞总数
     */
    public int likeNums;

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public void parseJson() {

    }
}
