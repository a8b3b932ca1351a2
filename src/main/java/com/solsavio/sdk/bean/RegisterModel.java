/*
 * Read-only registration result with a result code, a separate error code and a message.
 */
package com.solsavio.sdk.bean;

/**
 * 注册结果 {ret, error, msg}
 */
public class RegisterModel {
    private int ret;
    private int error;
    private String msg;

    public int getRet() {
        return ret;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }
}
