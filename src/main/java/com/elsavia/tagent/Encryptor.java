package com.elsavia.tagent;

/**
 * 缓存文件与上传内容的加密
 */
public interface Encryptor {

    String encrypt(String text);

    String decrypt(String text);

    byte[] encrypt(byte[] data);

    /**
     * 上传地址的 enc 参数, 空则不带
     */
    String getEncType();
}
