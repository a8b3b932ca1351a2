/*
 * Registration account pair: u has a getter and a setter, while p can only be written.
 */
package com.solsavio.sdk.bean;

/**
 * 注册账号 {u, p}
 */
public class RegisterBean {
    private String u;
    private String p;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setP(String p) {
        this.p = p;
    }
}
