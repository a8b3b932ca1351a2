/*
 * Application lifecycle proxy that logs each callback and initializes SDKControl on create; attach
 * and configuration changes only log.
 */
package com.gr.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.gr.sdk.control.SDKControl;
import com.solsavio.sdk.interfaces.GRApplicationListener;
import com.solsavio.sdk.utils.LogUtil;

/**
 * 渠道SDK的Application代理: 在Application创建时初始化转化上报SDK(齐麟须在Application.onCreate中初始化)
 */
public class SolsavioProxyApplication implements GRApplicationListener {

    @Override
    public void onProxyAttachBaseContext(Context base) {
        LogUtil.i("plugin--channel--onProxyAttachBaseContext");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        LogUtil.i("plugin--channel--onProxyConfigurationChanged");
    }

    @Override
    public void onProxyCreate() {
        LogUtil.i("plugin--channel--onProxyCreate");
        // Called from onProxyCreate so that init happens in the application's create phase, as the
        // class comment requires.
        SDKControl.getInstance().init();
    }
}
