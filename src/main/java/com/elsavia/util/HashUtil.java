/*
 * Salted MD5 digest as lowercase hex.
 */
package com.elsavia.util;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public final class HashUtil {

    /**
     * MD5(text + salt) 的小写十六进制串
     */
    public static String hash(String text, String salt) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + salt).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, this falls back to String.hashCode in decimal, which
            // can be negative and is not hex.
            return String.valueOf((text + salt).hashCode());
        }
    }
}
