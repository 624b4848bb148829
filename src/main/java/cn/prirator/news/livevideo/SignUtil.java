package cn.prirator.news.livevideo;

import cn.yohoutils.SafetyUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 直播聊天命令的签名: 命令的各字段按名称排序, 拼成 key=value&... 后加上约定的盐取 32 位 MD5
 */
public class SignUtil {

    private static final String SALT = "yohocms";

    private SignUtil() {
    }

    /**
     * 命令的签名, 放到命令的 secret 字段
     */
    public static String makeSign(BaseCmd cmd) {
        Map<String, String> sorted = new TreeMap<String, String>(listFieldToHashMap(cmd));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append(SALT);
        return SafetyUtil.encryptStringToMd5(sb.toString(), "32");
    }

    /**
     * 命令的公开字段(签名 secret 除外)及其值, 值为 null 的字段不计
     */
    public static HashMap<String, String> listFieldToHashMap(BaseCmd cmd) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (cmd == null) {
            return map;
        }
        for (Field field : cmd.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || "secret".equals(field.getName())) {
                continue;
            }
            try {
                Object value = field.get(cmd);
                if (value != null) {
                    map.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                // 公开字段总可以读取
            }
        }
        return map;
    }
}
