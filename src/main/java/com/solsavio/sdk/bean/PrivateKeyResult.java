/*
 * Response that carries the base64 key text which GrBaseInfo.setPrivateKey parses.
 */
package com.solsavio.sdk.bean;

/**
 * 服务端私钥 (do=getprivkey)
 */
public class PrivateKeyResult {
    private String pri_k2;

    public String getPri_k2() {
        return pri_k2;
    }
}
