/*
 * Generic request result with a numeric code and a message, both read-only.
 */
package com.solsavio.sdk.bean;

/**
 * 通用请求结果 {ret, msg}
 */
public class CommenHttpResult {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
