/*
 * Server broadcast decoded for cmd 4. fastjson fills the public fields by name, and toJson returns
 * null.
 */
package cn.prirator.news.livevideo;

/**
 * 服务器新加玩家用户，或余额玩家广播（服务器发送）
 * 
 * 
 */
public class NewPlayerCmd extends BaseCmd {

    public int fd;

    public String name;

    public String avatar;

    public long create_time;

    public int room;

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public void parseJson() {

    }
}
