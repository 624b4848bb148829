package cn.prirator.news.livevideo;

/**
 * Description ：评论用到的常量，接口字段等定义
 */
public class CmdConstant {
    /**
     * S codes come from the server and C codes from the client. LiveClient.parseJson dispatches
     * only on S codes.
     */
    public final static int CMD_S_NEW_USER = 4;//新用户通知(服务器发送)
    public final static int CMD_S_OTHER_MSG = 5;//服务器能过滤掉发送者过滤转发消息
    public final static int CMD_S_ERROR = -1;//错误
    public final static int CMD_S_LOVE = 9;//点赞
    public final static int CMD_S_ONLINE_USERS = 10;//在线人数
    public final static int CMD_C_LOGIN = 1;//客户端登录
    public final static int CMD_C_SEND_MSG = 2;//发送消息
    public final static int CMD_C_QUIT = 3;//客户端下线
    public final static int CMD_S_LIVE_OVER = 12;//直播结束(服务器通知发送)

    public final static int CMD_C_LIVE_OVER = 11; //直播结束 (客户端发送)
    /**
     * HeartCmd hardcodes 7 rather than using this constant, so keep the two equal.
     */
    public static final int CMD_C_HEART = 7;//发送心跳
    public static final int CMD_C_LOVE = 8;//发送点赞
    public static final int CMD_S_LOGIN_RETURN = 13; //第一次登录(服务器通知)

}
