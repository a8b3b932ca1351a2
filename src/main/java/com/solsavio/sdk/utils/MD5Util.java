/*
 * Hashes the UTF-8 bytes of a string with MD5 and prints the 16 digest bytes as 32 lowercase hex
 * digits. A null str throws NullPointerException.
 */
package com.solsavio.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 签名, 32 位小写十六进制
 */
public class MD5Util {

    public static String getMD5String(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff turns a signed byte into 0 to 255, so %02x always prints two digits.
                // For example, byte -1 gives ff and byte 10 gives 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Both checked exceptions become unchecked. Java platforms are required to provide MD5
            // and UTF-8, so this is normally never reached.
            throw new IllegalStateException(e);
        }
    }
}
