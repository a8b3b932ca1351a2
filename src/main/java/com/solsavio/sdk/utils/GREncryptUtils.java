/*
 * Delegates md5 to MD5Util, so it returns the same 32-character lowercase hex digest.
 */
package com.solsavio.sdk.utils;

/**
 * 加密工具(与 MD5Util 同一算法)
 */
public class GREncryptUtils {

    public static String md5(String str) {
        return MD5Util.getMD5String(str);
    }
}
