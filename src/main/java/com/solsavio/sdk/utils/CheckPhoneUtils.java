/*
 * Checks a mainland mobile number against one precompiled pattern, and null gives false. For
 * example, "13812345678" passes and "12812345678" fails.
 */
package com.solsavio.sdk.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class CheckPhoneUtils {

    // 大陆手机号: 1 开头, 第二位 3-9, 共 11 位
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneLegal(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
