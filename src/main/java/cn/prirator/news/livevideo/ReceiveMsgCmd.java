/*
 * Chat message relayed by the server, decoded for cmd 5. fastjson fills the fields by name, and
 * toJson returns null.
 */
package cn.prirator.news.livevideo;

/**
 * 服务器过滤后的消息
 * 
 * 
 */
public class ReceiveMsgCmd extends BaseCmd {

    public String avatar; //头像

    public String name;  // 用户名

    public String msg;  //消息

    public String uid;
    public int room;


    @Override
    public String toJson() {
        return null;
    }

    @Override
    public void parseJson() {
    }
}
