package com.prirator.httpdnslib.model;

/**
 * 一个域名的 HttpDns 查询结果
 */
public class HttpDnsPack {
    /** 查询的域名 */
    public String domain = "";
    /** 解析出的地址 */
    public IP[] dns = new IP[0];

    /**
     * Fields default to empty strings. ttl is kept as text, as received.
     */
    public static class IP {
        public String ip = "";
        /** 有效期（秒） */
        public String ttl = "";
    }
}
