/*
 * Parses the HttpDns JSON response into an HttpDnsPack; the nested org.json parser copies the
 * domain and builds one IP entry per element of the dns array.
 */
package com.prirator.httpdnslib.dnsp;

import com.prirator.httpdnslib.model.HttpDnsPack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpDns 返回内容的解析
 */
public interface IJsonParser {
    /**
     * Null input gives null; malformed JSON throws JSONException.
     */
    HttpDnsPack JsonStrToObj(String jsonStr) throws JSONException;

    /**
     * 解析 {"domain":"…","dns":[{"ip":"…","ttl":"…"}, …]}
     */
    class JavaJSON_HTTPDNS implements IJsonParser {
        @Override
        public HttpDnsPack JsonStrToObj(String jsonStr) throws JSONException {
            if (jsonStr == null) {
                return null;
            }
            JSONObject json = new JSONObject(jsonStr);
            HttpDnsPack pack = new HttpDnsPack();
            pack.domain = json.optString("domain", "");
            // Missing keys read as empty strings, and a missing dns array leaves the pack's empty
            // default; an element that is not an object makes getJSONObject throw.
            JSONArray dns = json.optJSONArray("dns");
            if (dns != null) {
                pack.dns = new HttpDnsPack.IP[dns.length()];
                for (int i = 0; i < dns.length(); i++) {
                    JSONObject item = dns.getJSONObject(i);
                    HttpDnsPack.IP ip = new HttpDnsPack.IP();
                    ip.ip = item.optString("ip", "");
                    ip.ttl = item.optString("ttl", "");
                    pack.dns[i] = ip;
                }
            }
            return pack;
        }
    }
}
