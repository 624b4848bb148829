package com.prirator.yohologinsdk.sdk.utils;

/**
 * 转化服务器返回的数据
 */
public class ServerApiResultJsonExchange {

    /**
     * @param resultJson 服务器返回的json
     * @param listKey    指定的列表字段
     * @return 转换后的json
     * @Title: exchangeResultJson
     * @Description: 当指定字段返回的是空数组时，将状态码200改成400进行错误回调, 并将所有[]替换为null
     */
    public static String exchangeResultJson(String resultJson, String listKey) {
        // Matches only the compact form "key":[] with no spaces. On a match the status code
        // changes and every :[] in the whole text becomes null, not only listKey's.
        if (resultJson.contains("\"" + listKey + "\":[]")) {
            return exchangeCode200To300(resultJson);
        } else {
            return resultJson;
        }
    }

    /**
     * @param resultJson 服务器返回的json
     * @param t          未使用
     * @param listKey    指定的字段
     * @return 转换后的json
     * @Title: exchangeResultJson
     * @Description: 将指定字段的[]或""替换为null
     */
    public static String exchangeResultJson(String resultJson, boolean t, String... listKey) {
        // t is ignored. For each key, [] takes precedence over "", so only one of the two is
        // replaced. With keys a and b, {"a":[],"b":""} gives {"a":null,"b":null}.
        String resultStr = resultJson;
        for (int i = 0; i < listKey.length; i++) {
            if (resultStr.contains("\"" + listKey[i] + "\":[]")) {
                resultStr = resultStr.replace("\"" + listKey[i] + "\":[]", "\"" + listKey[i] + "\":null");
            } else if (resultStr.contains("\"" + listKey[i] + "\":\"\"")) {
                resultStr = resultStr.replace("\"" + listKey[i] + "\":\"\"", "\"" + listKey[i] + "\":null");
            }

        }

        return resultStr;
    }


    /**
     * @param resultJson 服务器返回的json
     * @param listKey    指定的字段
     * @return 转换后的json
     * @Title: exchangeResultJson
     * @Description: 将指定字段的[]或""替换为null
     */
    public static String exchangeResultJson(String resultJson, String... listKey) {
        String resultStr = resultJson;
        for (int i = 0; i < listKey.length; i++) {
            if (resultStr.contains("\"" + listKey[i] + "\":[]")) {
                resultStr = resultStr.replace("\"" + listKey[i] + "\":[]", "\"" + listKey[i] + "\":null");
                exchangeCode200To300(resultStr);
            } else if (resultStr.contains("\"" + listKey[i] + "\":\"\"")) {
                resultStr = resultStr.replace("\"" + listKey[i] + "\":\"\"", "\"" + listKey[i] + "\":null");
            }
        }

        return resultStr;
    }

    /**
     * @param resultJson 服务器返回的json
     * @return 转换后的json
     * @Title: exchangeDataResultJson
     * @Description: 当服务器data返回的是空数组时，将状态码200改成400进行错误回调
     */
    public static String exchangeDataResultJson(String resultJson) {
        // Only the exact compact text "data":[] triggers the rewrite.
        if (resultJson.contains("\"data\":[]")) {

            return exchangeCode200To300(resultJson);
        }

        return resultJson;
    }

    /**
     * @param resultJson 服务器返回的json
     * @return 转换后的json
     * @Title: exchangeCode200To300
     * @Description: 将200的状态码改成400, 并将所有[]替换为null
     */
    private static String exchangeCode200To300(String resultJson) {
        // A plain text prefix replace, so "code":200000 becomes "code":400000. :[] is also
        // replaced inside string values.
        return resultJson.replace("\"code\":200", "\"code\":400").replace(":[]", ":null");
    }
}
