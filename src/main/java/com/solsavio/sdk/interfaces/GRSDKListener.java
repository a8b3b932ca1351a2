/*
 * Receives SDK results in several shapes: a code with a message, the raw login string, the parsed
 * token, the init and pay result beans, and a logout notice.
 */
package com.solsavio.sdk.interfaces;

import com.solsavio.sdk.bean.GrInitResult;
import com.solsavio.sdk.bean.GrPayResult;
import com.solsavio.sdk.bean.GrTokenBean;

/**
 * SDK内部结果回调
 */
public interface GRSDKListener {

    void onResult(int code, String msg);

    void onLoginResult(String result);

    void onAuthResult(GrTokenBean result);

    void onInitResult(GrInitResult result);

    void onPayResult(GrPayResult result);

    void onLogout();
}
