/*
 * Declares the hooks an Application proxy receives. Each one is named for the Application callback
 * it mirrors: attachBaseContext, onConfigurationChanged and onCreate.
 */
package com.solsavio.sdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application代理, 由meta-data SOLSAVIO_APPLICATION_PROXY_NAME 配置
 */
public interface GRApplicationListener {

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration config);

    void onProxyCreate();
}
