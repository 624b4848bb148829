/*
 * Contract for a single source that resolves one domain into an HttpDnsPack.
 */
package com.prirator.httpdnslib.dnsp;

import com.prirator.httpdnslib.model.HttpDnsPack;

import java.util.HashMap;

public interface IDnsProvider {
    public HttpDnsPack requestDns(String domain, HashMap<String, String> dnsParams);
}
