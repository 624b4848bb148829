package com.prirator.httpdnslib;

/**
 * HttpDns 的配置。服务地址不写死在代码里：默认取系统属性
 * {@value #HTTPDNS_SERVER_API_PROPERTY}，应用也可以在启动时直接给
 * {@link #HTTPDNS_SERVER_API} 赋值；为空时 HttpDns 查询不会得到结果。
 */
public class DNSCache {
    /**
     * The property is read once, when the class initialises. Setting it afterwards doesn't change
     * HTTPDNS_SERVER_API.
     */
    public static final String HTTPDNS_SERVER_API_PROPERTY = "yoho.httpdns.server.api";

    /** HttpDns 查询地址的前缀，后接加密后的查询参数 */
    public static String HTTPDNS_SERVER_API = System.getProperty(HTTPDNS_SERVER_API_PROPERTY, "");
}
