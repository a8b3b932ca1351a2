/*
 * Result of claiming a gift: a result code kept as text, and the claimed code.
 */
package com.solsavio.sdk.bean;

/**
 * 领取礼包结果 (do=get_gamecode) {ret, code}
 */
public class GiftCodeBean {
    private String ret;
    private String code;

    public String getRet() {
        return ret;
    }

    public String getCode() {
        return code;
    }
}
