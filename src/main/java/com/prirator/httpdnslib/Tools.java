/*
 * Encrypts and decrypts text with AES, writes ciphertext as lowercase hexadecimal, and separately
 * builds key-sorted parameter strings; all are independent static helpers.
 */
package com.prirator.httpdnslib;

import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 查询参数的拼接与 AES 加解密（AES/ECB/PKCS5Padding，密文为十六进制串，可直接放入 URL）
 */
public class Tools {
    private static final String CHARSET = "UTF-8";
    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * AES 加密，key 须为 16/24/32 字节；失败返回 null
     */
    public static String encryptAES(String key, String content) {
        // A missing key or content gives null rather than an exception, as every failure below
        // does.
        if (key == null || content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            // The key is the string's UTF-8 bytes, so its byte length, not its character count,
            // must be 16, 24 or 32; other lengths throw and end in null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(CHARSET), "AES"));
            // Padding always adds at least one byte: 5 bytes of content become one 16-byte block,
            // 32 hex characters; 16 bytes become two blocks, 64 characters.
            return toHex(cipher.doFinal(content.getBytes(CHARSET)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * {@link #encryptAES(String, String)} 的逆操作，密文不合法时返回 null
     */
    public static String decryptAES(String key, String hexContent) {
        if (key == null || hexContent == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(CHARSET), "AES"));
            // Surrounding whitespace is trimmed before hex decoding; bad hex, a wrong length or a
            // failed padding check are caught and return null.
            return new String(cipher.doFinal(fromHex(hexContent.trim())), CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按 key 排序拼成 k1=v1&k2=v2，null 值记为空串；map 为 null 时返回空串
     */
    public static String transMapToString(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return "";
        }
        // The TreeMap copy sorts by untrimmed key, so the output does not depend on the map's
        // order: {b:" 2", a:"1", c:null} gives a=1&b=2&c=. Nothing is URL-encoded, and a null key
        // makes TreeMap throw.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey().trim()).append('=')
                    .append(entry.getValue() == null ? "" : entry.getValue().trim());
        }
        return sb.toString();
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift removes sign extension: byte -1 gives 15 and 15, so "ff";
            // forDigit yields lowercase.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        // Each byte needs two digits, so odd lengths are rejected.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex");
            }
            // Character.digit accepts either case: "1A" gives hi 1 and lo 10, so 26.
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
