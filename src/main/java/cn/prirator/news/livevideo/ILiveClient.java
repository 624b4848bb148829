/*
 * Contract for a socket client: the connection lifecycle, moving commands, converting between
 * BaseCmd and wire data, and a liveness check.
 */
package cn.prirator.news.livevideo;

/**
 * 可扩展服务器请求用
 */
public interface ILiveClient {
    public void connect(String ip, int port);

    public void disconnect();

    public void reconnect(String ip, int port);

    public void send(BaseCmd cmd);

    public void receive(String data);

    public Byte[] encode(BaseCmd cmd);

    public BaseCmd decode(String data);

    public boolean isAlive();

}
