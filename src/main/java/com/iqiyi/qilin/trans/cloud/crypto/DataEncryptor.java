/*
 * Passes encryption straight to CipherUtil.encrypt with whatever key the caller supplies.
 */
package com.iqiyi.qilin.trans.cloud.crypto;

/**
 *
 * 上报数据加密，密钥为请求 id 的后20位，算法同 CipherUtil
 *
 */
public class DataEncryptor {

    public static String encrypt(String plain, String key) throws Exception {
        return CipherUtil.encrypt(plain, key);
    }
}
