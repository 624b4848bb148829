package com.prirator.yohologinsdk.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * json解析类
 */
public final class JsonUtils {

    /**
     * One Gson instance is shared by every call; Gson is thread-safe, so no locking is needed.
     */
    private static final Gson gson = new GsonBuilder().create();

    private JsonUtils() {
    }

    /**
     * 序列化对象, 生成json字符串
     *
     * @param obj 要序列化的对象
     * @return json String
     */
    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * 反序列化json字符串, 生成对象
     *
     * @param json     要反序列化的json字符串
     * @param classOfT 目标类型
     * @return 生成的对象
     */
    public static <T> T toObject(String json, Class<T> classOfT) {
        // Parse errors from malformed json propagate to the caller here.
        return gson.fromJson(json, classOfT);
    }

}
