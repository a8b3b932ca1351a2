/*
 * One-click registration result with a code, a message, and the generated user name and password.
 * All four are read-only.
 */
package com.solsavio.sdk.bean;

/**
 * 一键注册结果 {ret, msg, uname, pwd}
 */
public class FastRegResult {
    private int ret;
    private String msg;
    private String uname;
    private String pwd;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
