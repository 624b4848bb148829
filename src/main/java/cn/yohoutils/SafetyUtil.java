/*
 * Hashing and AES helpers that give every result as lowercase hex. MD5 comes from MessageDigest,
 * AES from a Cipher with the fixed transformation, and keySpec normalises the key length. Strings
 * become bytes as UTF-8. Null input, and the exceptions that are caught, give null instead of
 * throwing. encryptAES and decryptAES undo each other only when both get the same key string, null
 * included.
 */
package cn.yohoutils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 摘要与加解密：MD5（32位或16位十六进制串）、AES（密文为十六进制串）
 */
public class SafetyUtil {

	private static final String TAG = "SafetyUtil";
	private static final String CHARSET = "UTF-8";
	private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";
	/** key 为 null 时使用的默认密钥（占位值，发布时替换） */
	private static final String DEFAULT_AES_KEY = "AES_KEY_PLACEHLD";

	/**
	 * 字符串（UTF-8）的 MD5
	 *
	 * @param length "16" 取中间16位，其他（"32"、null）为完整的32位小写十六进制串
	 */
	public static String encryptStringToMd5(String src, String length) {
		if (src == null) {
			return null;
		}
		try {
			return encryptBytesToMd5(src.getBytes(CHARSET), length);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * 字节数组的 MD5，length 的含义同 {@link #encryptStringToMd5(String, String)}
	 */
	public static String encryptBytesToMd5(byte[] src, String length) {
		if (src == null) {
			return null;
		}
		try {
			String md5 = toHex(MessageDigest.getInstance("MD5").digest(src));
			// The 16-character form is the middle of the 32-character digest, at hex positions 8
			// to 23.
			return "16".equals(length) ? md5.substring(8, 24) : md5;
		} catch (NoSuchAlgorithmException e) {
			Logger.e(TAG, "encryptBytesToMd5: " + e);
			return null;
		}
	}

	/**
	 * AES 加密，返回十六进制密文；key 为 null 时用默认密钥，失败返回 null
	 */
	public static String encryptAES(String content, String key) {
		if (content == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
			// PKCS5 padding rounds up to whole 16-byte blocks: 5 bytes of text give one block,
			// which is 32 hex characters.
			return toHex(cipher.doFinal(content.getBytes(CHARSET)));
		} catch (Exception e) {
			Logger.e(TAG, "encryptAES: " + e);
			return null;
		}
	}

	/**
	 * {@link #encryptAES(String, String)} 的逆操作，密文不合法时返回 null
	 */
	public static String decryptAES(String hexContent, String key) {
		if (hexContent == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
			// Bad hex and broken padding both throw and end in the catch below.
			return new String(cipher.doFinal(fromHex(hexContent)), CHARSET);
		} catch (Exception e) {
			Logger.e(TAG, "decryptAES: " + e);
			return null;
		}
	}

	/** 16/24/32 字节的 key 原样使用，其他长度补零或截断到16字节 */
	private static SecretKeySpec keySpec(String key) throws UnsupportedEncodingException {
		// Length is counted in UTF-8 bytes, so a character outside ASCII counts as more than one
		// byte.
		byte[] raw = (key == null ? DEFAULT_AES_KEY : key).getBytes(CHARSET);
		if (raw.length != 16 && raw.length != 24 && raw.length != 32) {
			// E.g. a 5-byte key gets 11 zero bytes appended, and a 20-byte key keeps its first 16
			// bytes.
			raw = Arrays.copyOf(raw, 16);
		}
		return new SecretKeySpec(raw, "AES");
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The masks after the shift drop sign extension: byte −1 gives nibbles 15 and 15,
			// written "ff".
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}

	private static byte[] fromHex(String hex) {
		// Every byte needs exactly two digits.
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			// Character.digit accepts upper case as well, so "0A" and "0a" both give 10.
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			// digit returns −1 for a character that is not hex.
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not hex");
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
