/*
 * Abstract channel SDK driven by the plugin classes in this package. initSDK is the template step
 * that passes parameters to getParams before init runs. The other abstract methods receive login,
 * payment, logout, exit and reporting calls.
 */
package com.gr.sdk;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrUserExtraData;

/**
 * 渠道SDK基类, 由本包的用户/支付插件驱动
 */
public abstract class BaseSDK {

    public enum SDKState {
        StateDefault,
        StateInited,
        StateLogined
    }

    /**
     * Starts at StateDefault; nothing in this class advances it, so subclasses own the
     * transitions.
     */
    protected SDKState state = SDKState.StateDefault;

    /**
     * 读取配置后初始化渠道SDK
     */
    public void initSDK(GrSDKParams params) {
        getParams(params);
        init();
    }

    protected abstract void getParams(GrSDKParams params);

    protected abstract void init();

    protected abstract void getTokenSuccess();

    protected abstract void login();

    protected abstract void pay(GrPayParams params);

    protected abstract void logout();

    protected abstract void exit();

    protected abstract void reportAgent(GrAgentReportBean agentReportBean);

    protected abstract void submitExtraData(GrUserExtraData extraData);
}
