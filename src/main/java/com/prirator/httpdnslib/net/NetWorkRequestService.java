/*
 * Contract for fetching an HTTP DNS response as text, optionally with a host or header map, or as
 * bytes.
 */
package com.prirator.httpdnslib.net;

import java.util.HashMap;

public interface NetWorkRequestService {
    public String getHttpDns(String url);
    public String getHttpDns(String url, String host);
    public String getHttpDns(String url, HashMap<String, String> head);
    public byte[] getHttpDnsByteArr(String url, HashMap<String, String> head);
}
