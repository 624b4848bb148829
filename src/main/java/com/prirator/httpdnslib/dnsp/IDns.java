/*
 * Contract for a DNS resolver that returns an HttpDnsPack for a domain and collects debug strings.
 */
package com.prirator.httpdnslib.dnsp;

import com.prirator.httpdnslib.model.HttpDnsPack;

import java.util.ArrayList;
import java.util.HashMap;

public interface IDns {
    public HttpDnsPack requestDns(String domain, HashMap<String, String> dnsParams);
    public void initDebugInfo();
    public ArrayList<String> getDebugInfo();
}
