package com.prirator.yohologinsdk.sdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Json序列化和反序列化
 */
public final class MarketJsonUtils {

    private static final Gson gson = new GsonBuilder().create();

    private MarketJsonUtils() {
    }

    /**
     * 序列化对象, 生成json字符串
     *
     * @param obj 要序列化的对象
     * @return 序列化完成的json字符串, 失败时为null
     */
    public static String toJson(Object obj) {
        // Any serialization exception is swallowed, so null means failure.
        String result = null;
        try {
            result = gson.toJson(obj);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * @param json     要反序列化的json字符串
     * @param classOfT 目标类型
     * @return 生成的对象
     * @Title: toObject
     * @Description: 反序列化json字符串, 生成对象
     */
    public static <T> T toObject(String json, Class<T> classOfT) {
        T obj = null;
        // Input shorter than 20 characters or not starting with "{" is rejected before parsing, so
        // top-level arrays and json with leading whitespace always give null. A null json throws
        // from trim().
        if (TextUtils.isEmpty(json.trim()) || json.length() < 20 || !json.startsWith("{")) {
            return obj;
        }
        try {
            // Parse errors are swallowed, so null means either rejected input or a failed parse.
            obj = gson.fromJson(json, classOfT);
        } catch (Exception e) {
        }


        return obj;
    }

    /**
     * @param json     要反序列化的json字符串
     * @param classOfT 目标类型
     * @return 生成的对象
     * @Title: toObjectHasListParams
     * @Description: 反序列化json字符串, 生成对象, 不做替换
     */
    public static <T> T toObjectHasListParams(String json, Class<T> classOfT) {
        if (TextUtils.isEmpty(json.trim()) || json.length() < 20 || !json.startsWith("{")) {
            return null;
        }
        T obj = null;
        try {
            obj = gson.fromJson(json, classOfT);
        } catch (Exception e) {
        }


        return obj;
    }


    /**
     * @param json     要反序列化的json字符串
     * @param classOfT 目标类型
     * @param listKey  指定的列表字段
     * @return 生成的对象
     * @Title: toObjectHasListParams
     * @Description: 反序列化json字符串, 生成对象.执行替换[]为null. 指定data内容
     */
    public static <T> T toObjectHasListParams(String json, Class<T> classOfT, String listKey) {
        if (TextUtils.isEmpty(json.trim()) || json.length() < 20 || !json.startsWith("{")) {
            return null;
        }
        // A call with exactly one key resolves to this overload rather than the varargs one,
        // because Java prefers fixed arity. When that key holds [], code 200 becomes 400 and every
        // [] becomes null.
        json = ServerApiResultJsonExchange.exchangeResultJson(json, listKey);
        T obj = null;
        try {
            obj = gson.fromJson(json, classOfT);
        } catch (Exception e) {
        }


        return obj;
    }


    /**
     * @param json     要反序列化的json字符串
     * @param classOfT 目标类型
     * @param isState  传给替换方法的标记
     * @param listKey  指定的列表字段
     * @return 生成的对象
     * @Title: toObjectHasListParams
     * @Description: 反序列化json字符串, 生成对象.执行替换[]为null. 指定data内容
     */
    public static <T> T toObjectHasListParams(String json, Class<T> classOfT, boolean isState, String... listKey) {
        // No trim() here, so a whitespace-only string of 20 or more characters passes the empty
        // check and is rejected only by the "{" test.
        if (TextUtils.isEmpty(json) || json.length() < 20 || !json.startsWith("{")) {
            return null;
        }
        json = ServerApiResultJsonExchange.exchangeResultJson(json, isState, listKey);
        T obj = null;

        try {
            obj = gson.fromJson(json, classOfT);
        } catch (Exception e) {
        }


        return obj;
    }

    /**
     * @param json     要反序列化的json字符串
     * @param classOfT 目标类型
     * @param listKey  指定的列表字段
     * @return 生成的对象
     * @Title: toObjectHasListParams
     * @Description: 反序列化json字符串, 生成对象.执行替换[]为null.
     */
    public static <T> T toObjectHasListParams(String json, Class<T> classOfT, String... listKey) {
        if (TextUtils.isEmpty(json.trim()) || json.length() < 20 || !json.startsWith("{")) {
            return null;
        }
        // Each key's [] or "" becomes null; the rewrite runs only on input that passed the shape
        // check.
        json = ServerApiResultJsonExchange.exchangeResultJson(json, listKey);
        T obj = null;
        try {
            obj = gson.fromJson(json, classOfT);
        } catch (Exception e) {
        }


        return obj;
    }

    /**
     * 返回空数据
     */
    private static String getErrorJson(String msg) {
        return "{'message':'" + msg + "','data':null, 'code':200000}";
    }
}
