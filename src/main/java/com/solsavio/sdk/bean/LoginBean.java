/*
 * Holds two String fields, u and p; u can be both set and read, while p can only be read.
 */
package com.solsavio.sdk.bean;

/**
 * 历史登录账号 {u, p}
 */
public class LoginBean {
    private String u;
    private String p;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }
}
