/*
 * Network service whose single-argument and header-map GET variants both call
 * NetWorkRequestHelp.rootGet, and the header map is not used.
 */
package com.prirator.httpdnslib.net;

import java.util.HashMap;

public class NetWorkRequestImpl implements NetWorkRequestService {

    @Override
    public String getHttpDns(String url) {
        String resultJson = "";
        HashMap<String, String> head = new HashMap<>();
        resultJson = NetWorkRequestHelp.rootGet(url);
        return resultJson;
    }

    @Override
    public String getHttpDns(String url, String host) {
        // Returns an empty string without making any request.
        return "";
    }

    @Override
    public byte[] getHttpDnsByteArr(String url, HashMap<String, String> head) {
        // Returns an empty array without making any request.
        return new byte[0];
    }

    @Override
    public String getHttpDns(String url, HashMap<String, String> head) {
        String resultJson = "";
        resultJson = NetWorkRequestHelp.rootGet(url);
        return resultJson;
    }

}
