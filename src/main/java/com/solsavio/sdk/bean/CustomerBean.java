/*
 * Customer-service details from kf.php: a phone number, contact and QQ links, an integer state,
 * and a nested MiniGameBean. No field has a setter.
 */
package com.solsavio.sdk.bean;

/**
 * 客服信息 (/api/kf.php)
 */
public class CustomerBean {
    private int ret;
    private String phonenum;
    private String contact_url;
    private String qq_url;
    private int state;
    /**
     * Nested mini-game details: a link, a gift code and a popup time.
     */
    private MiniGameBean xyx_info;

    public int getRet() {
        return ret;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getContact_url() {
        return contact_url;
    }

    public String getQq_url() {
        return qq_url;
    }

    public int getState() {
        return state;
    }

    public MiniGameBean getXyx_info() {
        return xyx_info;
    }
}
