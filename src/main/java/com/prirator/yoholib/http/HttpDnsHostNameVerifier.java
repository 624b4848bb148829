package com.prirator.yoholib.http;

import com.squareup.okhttp.internal.tls.OkHostnameVerifier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Enter Class Desc to provide more flexible guarantee of safety since use data through httpDns
 * Class which implement this interface can check the host name
 * if not verify custom rule, it will check hostName
 * only the hostName tips to accord
 */
public class HttpDnsHostNameVerifier implements HostnameVerifier {
    private String hostName;
    private boolean ignoreVerify;

    public HttpDnsHostNameVerifier(String hostName, boolean ignoreVerify) {
        this.hostName = hostName;
        this.ignoreVerify = ignoreVerify;
    }

    /**
     * With ignoreVerify the certificate is checked against the host actually connected to;
     * otherwise against the stored hostName, so a connection made by address can still match the
     * domain.
     */
    public boolean verify(String hostname, SSLSession session) {
        if(ignoreVerify) return OkHostnameVerifier.INSTANCE.verify(hostname, session);
        // A null or empty stored name rejects every session.
        if (hostName != null && hostName.length() > 0) {
            return OkHostnameVerifier.INSTANCE.verify(hostName, session);
        } else {
            return false;
        }

    }
}
