package com.prirator.yoholib.http;

import java.io.IOException;
import java.util.Map;

/**
 * HttpClient 接口：同步的 GET / 表单 POST，返回响应体文本
 */
public interface HttpClient {

    /** GET 请求，非 2xx 响应抛出 IOException */
    String get(String url) throws IOException;

    /** 以 application/x-www-form-urlencoded 提交 params，非 2xx 响应抛出 IOException */
    String post(String url, Map<String, String> params) throws IOException;
}
