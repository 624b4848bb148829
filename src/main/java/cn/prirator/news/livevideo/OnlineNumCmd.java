/*
 * Notice of the online count, decoded for cmd 10. fastjson fills the fields by name, and toJson
 * returns null.
 */
package cn.prirator.news.livevideo;

/**
 * 在线人数
 * 
 * 
 */
public class OnlineNumCmd extends BaseCmd {

    public String uid;

    public int msg;//在线人数

    public int onlineNums;//在线人数

    public int room;

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public void parseJson() {

    }
}
