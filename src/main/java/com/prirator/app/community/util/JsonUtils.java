/*
 * Converts between JSON text and objects with one shared Gson instance, returning null instead of
 * throwing when parsing or serialization fails. The class-based readers first reject text that is
 * blank, shorter than 20 characters or not starting with '{', and the tag-taking overloads pass
 * the text through ServerApiResultJsonExchange.exchangeResultJson before parsing.
 * toObjectTransform instead reads only the common response fields into a bare RrtMsg with
 * org.json.
 */
package com.prirator.app.community.util;

import android.text.TextUtils;

import cn.cyretix.entry.RrtMsg;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prirator.app.community.serviceapi.ServerApiResultJsonExchange;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * json utils
 * 
 */
public final class JsonUtils {
    /**
     * Gson
     */
    private static final Gson gson = new GsonBuilder().create();

    private JsonUtils() {
    }

    /**
     * 将 obj 转为 json
     * @param obj
     * @return json string, or null if serialization fails.
     */
    public static String toJson(Object obj) {
        String str = null;
        try {
            str = gson.toJson(obj);
        } catch (Exception e) {

        }
        return str;
    }

    /**
     * 将String 转为 对象
     * @param json 目标对象
     * @param classOfT class type.
     * @return 转换的对象
     */
    public static <T> T toObject(String json, Class<T> classOfT) {
        T t = null;
        // json must not be null, since trim is called on it first. Leading whitespace fails the
        // '{' check because the untrimmed text is tested, so " {...}" returns null.
        if (TextUtils.isEmpty(json.trim()) || json.length() < 20 || !json.startsWith("{")) {
            return null;
        }
        
        try {
            t = gson.fromJson(json, classOfT);
        } catch (Exception e) {

        }

        return t;
    }

    /**
     * 将String 转为 对象
     * @param json 目标对象
     * @param typeOfT class type.
     * @return 转换的对象
     */
    public static <T> T toObject(String json, Type typeOfT) {
        T t = null;

        // No length or brace check here, so a JSON array or short text goes straight to Gson.
        try {
            t = gson.fromJson(json, typeOfT);
        } catch (Exception e) {

        }

        return t;
    }

    public static <T> T toObjectHasListParams(String json, Class<T> classOfT) {
        T t = null;
        if (TextUtils.isEmpty(json.trim()) || json.length() < 20 || !json.startsWith("{")) {
            return t;
        }

        try {
            t = gson.fromJson(json, classOfT);
        } catch (Exception e) {

        }

        return t;
    }

    /**
     * 修正接口返回的不规范json后再解析
     */
    public static <T> T toObjectHasListParams(String json, Class<T> classOfT,
            String tagKey) {
        T t = null;
        if (TextUtils.isEmpty(json.trim()) || json.length() < 20 || !json.startsWith("{")) {
            return t;
        }
        json = ServerApiResultJsonExchange.exchangeResultJson(json, tagKey);

        try {
            t = gson.fromJson(json, classOfT);
        } catch (Exception e) {

        }

        return t;
    }

    /**
     * 处理API返回结果出现[]的JSON字符串
     */
    public static <T> T toObjectHasListParams(String json, Class<T> classOfT,
            boolean isObject, String... tagKey) {
        T t = null;
        if (TextUtils.isEmpty(json.trim()) || json.length() < 20 || !json.startsWith("{")) {
            return t;
        }
        json = ServerApiResultJsonExchange.exchangeResultJson(json, isObject, tagKey);

        try {
            t = gson.fromJson(json, classOfT);
        } catch (Exception e) {

        }

        return t;
    }

    /**
     * 处理API返回结果出现[]的JSON字符串
     */
    public static <T> T toObjectHasListParams(String json, Class<T> classOfT,
            String... tagKey) {
        T t = null;
        if (TextUtils.isEmpty(json.trim()) || json.length() < 20 || !json.startsWith("{")) {
            return t;
        }
        json = ServerApiResultJsonExchange.exchangeResultJson(json, tagKey);

        try {
            t = gson.fromJson(json, classOfT);
        } catch (Exception e) {

        }

        return t;
    }

    private static String getErrorJson(String msg) {
        // Builds text like {'message':'msg','data':null, 'code':200000}, using single quotes and
        // inserting the message as is.
        String errorJson = "{" + "'message':'" + msg + "'," + "'data':" + null + ", 'code':"
                + 200000 + "}";
        return errorJson;
    }

    /**
     * 结果解析转换
     * @param result
     *            解析的字符串
     * @return RrtMsg 网络请求结果
     */
    public static RrtMsg toObjectTransform(String result) {
        RrtMsg rrtMsg = null;
        try {
            JSONObject json = new JSONObject(result);
            rrtMsg = new RrtMsg();
            // A missing code reads as 0, and a missing md5 or message as an empty string.
            rrtMsg.setCode(json.optInt("code"));
            rrtMsg.setMd5(json.optString("md5"));
            rrtMsg.setMessage(json.optString("message"));
            // data is stored as its JSON text, such as an object's serialized form, and left unset
            // when the key is absent.
            if (json.has("data")) {
                rrtMsg.setmData(json.optString("data"));
            }
        } catch (Exception | OutOfMemoryError e) {
            // Malformed text or running out of memory both yield null.
            rrtMsg = null;
        }
        return rrtMsg;

    }
}
