// Stand-in for com.swiftfintech.pay.MainApplication (SwiftPass pay SDK, vendor SDK not served by any registry): its mini-program flag and trade type.
package com.swiftfintech.pay;

public class MainApplication {

    /** 已通过 PayPlugin 拉起小程序支付, 微信回调时交给 UnifiedPay */
    public static boolean MINI_PROGRAM_TAG = false;

    /** 小程序支付交易类型 (取值为猜测) */
    public static final String PAY_MINI_PROGRAM = "pay.weixin.mini.program";
}
