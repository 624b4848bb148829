/*
 * Holds the IP address and port of a barrage server.
 */
package cn.prirator.news.model;

public class BarrageServer {
	public String ip;
	public int port;
}
