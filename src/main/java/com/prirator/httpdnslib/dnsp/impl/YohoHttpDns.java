/*
 * Resolves a domain over HTTP and returns the answer as an HttpDnsPack. It appends the parameter
 * map and domain into one query, encrypts that query and adds it to the server API base. It
 * fetches the result with a GET, then decrypts the reply and parses it into the pack.
 */
package com.prirator.httpdnslib.dnsp.impl;

import android.text.TextUtils;

import com.prirator.httpdnslib.DNSCache;
import com.prirator.httpdnslib.Tools;
import com.prirator.httpdnslib.dnsp.IDnsProvider;
import com.prirator.httpdnslib.dnsp.IJsonParser;
import com.prirator.httpdnslib.model.HttpDnsPack;
import com.prirator.httpdnslib.net.NetWorkRequestImpl;

import java.util.HashMap;

public class YohoHttpDns implements IDnsProvider {
    private NetWorkRequestImpl netWorkRequestImple = new NetWorkRequestImpl();
    private IJsonParser.JavaJSON_HTTPDNS jsonObj = new IJsonParser.JavaJSON_HTTPDNS();

    @Override
    public HttpDnsPack requestDns(String domain, HashMap<String, String> dnsParams) {
        HttpDnsPack dnsPack = null;
        try {
            // query and response are AES-encrypted with a shared key
            String yoho_httpdns_api_url = DNSCache.HTTPDNS_SERVER_API + Tools.encryptAES("AES_KEY_PLACEHLD", Tools.transMapToString(dnsParams) + "&domain=" + domain);
            String jsonDataStr = netWorkRequestImple.getHttpDns(yoho_httpdns_api_url);
            // An empty body, which rootGet returns on any failure, leaves the result null.
            if (!TextUtils.isEmpty(jsonDataStr)) {
                dnsPack = jsonObj.JsonStrToObj(Tools.decryptAES("AES_KEY_PLACEHLD", jsonDataStr));
                if (dnsPack != null) {
                    // The domain is copied from the request rather than taken from the parsed
                    // reply.
                    dnsPack.domain = domain;
                }
            }
        } catch (Exception e) {
            // Any failure in encryption, network access, decryption or parsing is only printed,
            // and the method returns null.
            e.printStackTrace();
        }
        return dnsPack;
    }
}
