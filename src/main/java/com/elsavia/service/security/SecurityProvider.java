/*
 * Implements Encryptor with AES in ECB mode and PKCS5 padding, using the UTF-8 bytes of KEY as the
 * key. String encryption encodes the ciphertext as unwrapped Base64, and string decryption
 * reverses that. Every method returns null instead of throwing.
 */
package com.elsavia.service.security;

import android.util.Base64;

import com.elsavia.tagent.Encryptor;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * TAgent 的加密: AES (ECB, PKCS5), 文本形式用 Base64
 */
public final class SecurityProvider implements Encryptor {
    public static final String KEY = "gism@tagent#2019";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    @Override
    public String encrypt(String text) {
        try {
            // Goes through the byte overload; if that returns null, encodeToString throws, and the
            // catch turns it into null.
            return Base64.encodeToString(encrypt(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String decrypt(String text) {
        try {
            return new String(run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public byte[] encrypt(byte[] data) {
        try {
            return run(Cipher.ENCRYPT_MODE, data);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getEncType() {
        // Sent as the enc parameter of uploads, as the Encryptor contract describes.
        return "aes";
    }

    private static byte[] run(int mode, byte[] data) throws Exception {
        // A new Cipher is created for each call because Cipher instances are not thread-safe to
        // share.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        return cipher.doFinal(data);
    }
}
