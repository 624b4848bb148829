package com.prirator.app.community.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具
 */
public final class Utils {

    private Utils() {
    }

    /**
     * 是否为整数(可带负号)
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // An optional leading "-" only; a lone "-" and a "+" sign are rejected.
        int start = str.charAt(0) == '-' ? 1 : 0;
        if (start == str.length()) {
            return false;
        }
        for (int i = start; i < str.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null info, which counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 把 json 对象的各个键值转为 map, 值一律为字符串
     */
    public static HashMap<String, String> json2Map(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        // Null input gives an empty map, never null.
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Nested objects and arrays become their JSON text; a JSON null becomes the string
                // "null".
                map.put(key, json.get(key).toString());
            } catch (JSONException e) {
                Logger.e("Utils", "json2Map: " + e);
            }
        }
        return map;
    }
}
