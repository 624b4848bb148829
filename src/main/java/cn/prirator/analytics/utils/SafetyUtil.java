/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex, optionally cut to the middle 16
 * characters.
 */
package cn.prirator.analytics.utils;

import java.security.MessageDigest;

public class SafetyUtil {

	private static final String TAG = "SafetyUtil";

	/**
	 * 字符串（UTF-8）的MD5，小写十六进制
	 *
	 * @param length "16" 取32位结果的中间16位（第9到24位），其他为完整的32位
	 * @return src为null或计算失败时返回null
	 */
	public static String encryptStringToMd5(String src, String length) {
		if (src == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Each byte becomes two hex digits, high nibble first; masking keeps negative
				// bytes right, e.g. byte -1 gives "ff".
				sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			String md5 = sb.toString();
			// substring(8, 24) keeps characters 8 to 23 of the 32.
			return "16".equals(length) ? md5.substring(8, 24) : md5;
		} catch (Throwable e) {
			Logger.e(TAG, "encryptStringToMd5 error");
			return null;
		}
	}
}
