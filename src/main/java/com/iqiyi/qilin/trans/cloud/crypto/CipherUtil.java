/*
 * Both methods derive the key the same way, so decrypt recovers text only from encrypt output that
 * was made with the same key string.
 */
package com.iqiyi.qilin.trans.cloud.crypto;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * AES/CBC/PKCS5Padding，密钥为 MD5(key) 的16字节；密文为 Base64(16字节IV + 密文)
 *
 */
public class CipherUtil {

    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";

    /**
     * MD5 always yields 16 bytes, so the key is AES-128 whatever the length of the input string.
     */
    private static SecretKeySpec keyOf(String key) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
    }

    public static String encrypt(String plain, String key) throws Exception {
        byte[] iv = new byte[16];
        // A fresh random IV on each call makes equal plaintexts encrypt to different outputs,
        // which is why the IV has to travel in front of the ciphertext.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String cipherText, String key) throws Exception {
        byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // The first 16 decoded bytes are read back as the IV and the rest as ciphertext; input
        // shorter than 16 bytes makes IvParameterSpec throw.
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
    }
}
