/*
 * Builds a request signature. makeSign sorts the parameters by key through a TreeMap and joins
 * them as key=value with '&', a null value becoming empty: {b=2, a=1} gives "a=1&b=2". That text
 * goes to SafetyUtil.encryptStringToMd5 with "32".
 */
package cn.prirator.news.utils;

import java.util.Map;
import java.util.TreeMap;

import cn.yohoutils.SafetyUtil;

/**
 * 接口参数签名
 */
public class HttpUtil {

	/**
	 * 参数按 key 排序后拼成 key1=value1&key2=value2..., 取 32 位 MD5 作为 client_secret
	 */
	public static String makeSign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
		}
		return SafetyUtil.encryptStringToMd5(sb.toString(), "32");
	}
}
