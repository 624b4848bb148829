/*
 * Rewrites raw JSON response text by plain substring replacement, without parsing it, so callers
 * get null instead of empty lists or empty strings, and in some paths code 400 instead of 200. The
 * key match works only on the compact form, with no spaces around the colon.
 */
package com.prirator.app.community.serviceapi;

/**
 * 处理code值为200，包含空列表数据的接口，exchangeCode200To300处理成code值为400
 *
 */
public class ServerApiResultJsonExchange {
	
	/**
	 * With listKey "list", {"code":200,"list":[]} becomes {"code":400,"list":null}. A call with
	 * one key resolves to this overload rather than the varargs one.
	 */
	public static String exchangeResultJson(String resultJson, String listKey){
		if(resultJson.contains("\"" + listKey + "\":[]")){
			return  exchangeCode200To300(resultJson);
		}else{
			return resultJson;
		}
	}
	/*
	 * 把 list 为 [] 或 "" 的值转为 null
	 */
	public static String exchangeResultJson(String resultJson,boolean codeFlag, String... listKey){
		String resultStr = resultJson;
		for(int i = 0 ;i< listKey.length;i++){
			if(resultStr.contains("\"" + listKey[i] + "\":[]")){
				resultStr = resultStr.replace("\"" + listKey[i] + "\":[]", "\"" + listKey[i] + "\":null");
			}else  if(resultStr.contains("\"" + listKey[i] + "\":\"\"")){
				resultStr = resultStr.replace("\"" + listKey[i] + "\":\"\"", "\"" + listKey[i] + "\":null");
			}
		}
		return  resultStr;
	}
	
	public static String exchangeResultJson(String resultJson, String... listKey){
		String resultStr = resultJson;
		for(int i = 0 ;i< listKey.length;i++){
			if(resultStr.contains("\"" + listKey[i] + "\":[]")){
				resultStr = resultStr.replace("\"" + listKey[i] + "\":[]", "\"" + listKey[i] + "\":null");
				exchangeCode200To300(resultStr);
			}else if(resultStr.contains("\"" + listKey[i] + "\":\"\"")){
				resultStr = resultStr.replace("\"" + listKey[i] + "\":\"\"", "\"" + listKey[i] + "\":null");
			}
		}
		return  resultStr;
	}
	
	public static String exchangeDataResultJson(String resultJson){
		if(resultJson.contains("\"data\":[]")){
			return  exchangeCode200To300(resultJson);
		}else{
			return resultJson;
		}
	}
	
	private static String exchangeCode200To300(String resultJson) {
		// Replaces every ":[]" in the text, not only the one under the checked key, so other empty
		// arrays also become null.
		return  resultJson.replace("\"code\":200", "\"code\":400").replace(":[]", ":null");
	}
}
