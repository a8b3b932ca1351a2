/*
 * Static helpers for emptiness and format checks, version comparison, MD5 hex hashing, URL query
 * formatting and timestamps. hash, formatParam and isVersionGreater catch their own exceptions,
 * log them, and return an empty string or false instead of throwing. toJsonObject lets
 * JSONException through.
 */
package com.iqiyi.qilin.trans.common;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 校验与常用工具
 *
 */
public class Validator {

    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    public static boolean isNotEmptyJson(JSONObject json) {
        return json != null && json.length() > 0;
    }

    /**
     * Unlike isNotEmptyJson, this passes an empty object; only null fails.
     */
    public static boolean isValidJson(JSONObject json) {
        return json != null;
    }

    public static boolean isValid(JSONObject json) {
        return isNotEmptyJson(json);
    }

    public static boolean isValid(JSONArray array) {
        return array != null && array.length() > 0;
    }

    /**
     * 事件参数的值须为字符串
     */
    public static boolean isValidParam(JSONObject param) {
        if (param == null) {
            return false;
        }
        Iterator<String> keys = param.keys();
        while (keys.hasNext()) {
            // Numbers, booleans, nested objects and JSONObject.NULL all fail, while an empty
            // object passes.
            if (!(param.opt(keys.next()) instanceof String)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 事件名：小写字母开头，只含小写字母、数字和下划线
     */
    public static boolean isValidTransType(String transType) {
        // matches tests the whole string, so pay_ok passes while Pay, 1pay and the empty string
        // fail.
        return transType != null && transType.matches("[a-z][a-z0-9_]*");
    }

    /**
     * remote 是否比 current 版本新（按点分数字比较）
     */
    public static boolean isVersionGreater(String current, String remote) {
        try {
            String[] cur = current.split("\\.");
            String[] rem = remote.split("\\.");
            // Missing parts count as 0, so 1.2 equals 1.2.0. For example, with current 1.9 and
            // remote 1.10 the first parts are equal, then 10 > 9, so the result is true, unlike a
            // plain string comparison.
            for (int i = 0; i < Math.max(cur.length, rem.length); i++) {
                int c = i < cur.length ? Integer.parseInt(cur[i].trim()) : 0;
                int r = i < rem.length ? Integer.parseInt(rem[i].trim()) : 0;
                if (r != c) {
                    return r > c;
                }
            }
        } catch (Exception e) {
            Logger.error("compare version error");
        }
        return false;
    }

    public static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * MD5，32位小写十六进制
     */
    public static String hash(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(orEmpty(value).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and prints negative bytes as two unsigned digits, so
                // the result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.error("md5 error");
            return "";
        }
    }

    public static String formatParam(String key, String value) {
        try {
            // The value "a b" yields &name=a+b, and a null value is sent as empty; the key itself
            // is not encoded.
            return "&" + key + "=" + URLEncoder.encode(orEmpty(value), "UTF-8");
        } catch (Exception e) {
            Logger.error("url encode error");
            return "";
        }
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long getTimestamp() {
        return now();
    }

    public static JSONObject toJsonObject(String value) throws JSONException {
        return new JSONObject(value);
    }
}
