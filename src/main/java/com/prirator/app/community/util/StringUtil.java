package com.prirator.app.community.util;

import android.text.TextUtils;

/**
 * 字符串处理: 计数显示、加减一、内容解码
 */
public final class StringUtil {

    private static final int TEN_THOUSAND = 10000;
    private static final int MAX_MSG_COUNT = 99;

    private StringUtil() {
    }

    /**
     * 计数显示: 不足一万照原样, 一万以上显示为 "1.2万"; 非数字显示 "0"
     */
    public static String formatCount(String count) {
        if (!Utils.isNumeric(count)) {
            return "0";
        }
        long value = Long.parseLong(count);
        if (value < TEN_THOUSAND) {
            return String.valueOf(value);
        }
        // Truncates, not rounds: 12345 gives 12 tenths, "1.2万"; 15999 gives "1.5万"; 20000 gives
        // "2万" with no ".0".
        long tenths = value * 10 / TEN_THOUSAND;
        return (tenths % 10 == 0 ? String.valueOf(tenths / 10) : (tenths / 10) + "." + (tenths % 10)) + "万";
    }

    /**
     * 未读消息数显示: 超过 99 显示 "99+"
     */
    public static String formatMsgCount(String count) {
        if (!Utils.isNumeric(count)) {
            return "0";
        }
        // 100 or more shows "99+"; parsing drops leading zeros, so "007" shows "7".
        return Long.parseLong(count) > MAX_MSG_COUNT ? MAX_MSG_COUNT + "+" : String.valueOf(Long.parseLong(count));
    }

    /**
     * 计数加一或减一(不小于 0), 非数字按 0 计
     */
    public static String plusOrReduceOne(String count, boolean isPlus) {
        long value = Utils.isNumeric(count) ? Long.parseLong(count) : 0;
        // Decrement stops at 0, so "0" stays "0".
        value = isPlus ? value + 1 : Math.max(0, value - 1);
        return String.valueOf(value);
    }

    /**
     * 还原服务端转义过的 html 字符
     */
    public static String decodeContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        // "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<".
        return content.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only counts as empty, unlike TextUtils.isEmpty.
        return str == null || str.trim().length() == 0;
    }

    public static int valueOfInt(String str, int defValue) {
        // Null, empty or non-numeric text gives defValue.
        return Utils.isNumeric(str) ? Integer.parseInt(str) : defValue;
    }
}
