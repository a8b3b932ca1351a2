package com.solsavio.sdk.common;

import com.solsavio.sdk.bean.GrTokenBean;

/**
 * 游戏接入回调
 */
public interface GrSDKCallBack {

    // 初始化结果 0 成功, -3 失败
    void onInitResult(int code);

    void onLoginResult(GrTokenBean result);

    void onLoginCancel();

    // 注销结果 -981
    void onLogoutResult(int code);

    // 支付结果 -962 成功, -961 失败
    void onPayResult(int code);

    void onExit();

    // 用户插件 33 已初始化, 34 未使用
    void onInitUserPluginResult(int code);
}
