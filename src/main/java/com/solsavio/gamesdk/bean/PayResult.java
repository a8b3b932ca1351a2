/*
 * Holds payment parameters in three groups, marked by the field comments. With getters only and no
 * setters or constructor, nothing in this class assigns the fields.
 */
package com.solsavio.gamesdk.bean;

/**
 * 微信下单返回的支付参数 (RechargeWebJavaBean.result)
 */
public class PayResult {

    // 小程序支付(joinpay_weixin_app)
    private String app_id;
    /**
     * app_id and appId are separate fields in different groups, so each payment type has to be
     * read through its own getters.
     */
    private String prepay_id;
    private String original_id;
    // 威富通小程序支付(wft_weixin_sdk)
    private String token_id;
    private String mini_appid;
    private String mini_program_id;
    /**
     * This is an int, so it reads 0 when unset, whereas the String fields read null.
     */
    private int mini_programtype;
    // 微信APP支付(weixin_app)
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packageValue;
    private String paySign;

    public String getApp_id() {
        return app_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getOriginal_id() {
        return original_id;
    }

    public String getToken_id() {
        return token_id;
    }

    public String getMini_appid() {
        return mini_appid;
    }

    public String getMini_program_id() {
        return mini_program_id;
    }

    public int getMini_programtype() {
        return mini_programtype;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPaySign() {
        return paySign;
    }
}
