/*
 * Payment plugin that forwards pay to the shared SolsavioSDK instance and reports only pay as
 * supported.
 */
package com.gr.sdk;

import com.gr.sdk.control.SolsavioSDK;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.pluginInterface.GRPay;

/**
 * 渠道支付插件(类型2): 支付转给SolsavioSDK
 */
public class SolsavioPayPlugin implements GRPay {

    /**
     * The same singleton that the user plugin initializes.
     */
    private final BaseSDK sdk = SolsavioSDK.getInstance();

    @Override
    public boolean isSupportMethod(String methodName) {
        return "pay".equals(methodName);
    }

    @Override
    public void pay(GrPayParams data) {
        sdk.pay(data);
    }
}
