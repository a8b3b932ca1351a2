/*
 * Process-wide hub for the SDK. onAppAttachBaseContext loads manifest meta-data into two
 * GrSDKParams views, creates the Application listeners named in the configuration and forwards
 * attachBaseContext to them. onAppCreate sets up resources, xUtils and the plugins that need no
 * Activity, then forwards onCreate. init stores the main Activity and starts the user and pay
 * plugins. Platform login results go through onLoginResult into a token request whose outcome is
 * sent to every registered GRSDKListener, and Activity lifecycle calls are forwarded to every
 * GRActivityCallback in registration order.
 */
package com.solsavio.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.interfaces.GRActivityCallback;
import com.solsavio.sdk.interfaces.GRApplicationListener;
import com.solsavio.sdk.interfaces.GRSDKListener;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioCrash;
import com.solsavio.sdk.plugin.SolsavioMSAID;
import com.solsavio.sdk.plugin.SolsavioPay;
import com.solsavio.sdk.plugin.SolsavioTTChannel;
import com.solsavio.sdk.plugin.SolsavioUser;
import com.solsavio.sdk.service.GRVerifyService;
import com.solsavio.sdk.utils.LogUtil;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK中心: Application、主Activity、配置、域名、监听与生命周期分发
 * 配置(含域名、插件)来自manifest的meta-data
 */
public class GrSDK {

    private static GrSDK instance;

    private Application application;
    /**
     * The main game Activity, set by init or setMainContext; it is null until one of them runs.
     */
    private Activity context;

    /**
     * developInfo and domainInfo wrap the same meta-data Bundle. Only domain lookups use
     * domainInfo; getSDKParams, the channel and the version code read developInfo.
     */
    public GrSDKParams developInfo;
    public GrSDKParams domainInfo;

    /**
     * When true, the domain getters prefer the backup keys.
     */
    private boolean backup = false;
    /**
     * The last successful auth result; a failed result does not replace it.
     */
    private GrTokenBean tokenBean;
    private CustomerBean customerBean;

    /**
     * Lists keep registration order, and the set methods skip any object already present according
     * to equals.
     */
    private final List<GRSDKListener> listeners = new ArrayList<GRSDKListener>();
    private final List<GRActivityCallback> activityCallbacks = new ArrayList<GRActivityCallback>();
    private final List<GRApplicationListener> applicationListeners = new ArrayList<GRApplicationListener>();

    private GrSDK() {
    }

    public static GrSDK getInstance() {
        if (instance == null) {
            instance = new GrSDK();
        }
        return instance;
    }

    /**
     * 游戏Application.attachBaseContext中调用
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        Bundle metaData = null;
        try {
            // A NameNotFoundException is only printed. Either that or an app with no meta-data
            // leads to an empty Bundle, so later lookups return null or 0 instead of throwing.
            metaData = base.getPackageManager().getApplicationInfo(base.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (metaData == null) {
            metaData = new Bundle();
        }
        developInfo = new GrSDKParams(metaData);
        domainInfo = new GrSDKParams(metaData);

        // Cleared first so that a repeated call does not add a second copy of each listener.
        applicationListeners.clear();
        List<String> proxyNames = new ArrayList<String>();
        // The HTTP proxy name is always first. Extra names come from a comma-separated meta-data
        // value, and each is trimmed, so "a.B, c.D" adds a.B and then c.D, while an empty entry
        // such as the one in "a,,b" fails to load and is logged.
        proxyNames.add(Constants.HTTP_PROXY_NAME);
        String names = developInfo.getString(Constants.APP_PROXY_NAME);
        if (!TextUtils.isEmpty(names)) {
            for (String name : names.split(",")) {
                proxyNames.add(name.trim());
            }
        }
        // Each class needs a no-argument constructor and must implement GRApplicationListener. A
        // class that fails to load, construct or cast is logged and skipped, and the remaining
        // names are still tried.
        for (String name : proxyNames) {
            try {
                applicationListeners.add((GRApplicationListener) Class.forName(name).newInstance());
            } catch (Exception e) {
                LogUtil.e("application proxy " + name + " fail:" + e);
            }
        }
        // Listeners get attachBaseContext only after all of them are created, in list order.
        for (GRApplicationListener listener : applicationListeners) {
            listener.onProxyAttachBaseContext(base);
        }
        // 平台资源id
        GrPlatform.newInstance().grOnAppAttachBaseContext(application, base);
    }

    /**
     * 游戏Application.onCreate中调用
     */
    public void onAppCreate(Application application) {
        this.application = application;
        GrR.init(application);
        x.Ext.init(application);

        // 不需要Activity的插件
        SolsavioMSAID.getInstance().init();
        SolsavioTTChannel.getInstance().init();
        SolsavioCrash.getInstance().init();

        // Only listeners created in onAppAttachBaseContext are reached here, so that method must
        // run before this one.
        for (GRApplicationListener listener : applicationListeners) {
            listener.onProxyCreate();
        }
    }

    /**
     * 第三方渠道: 初始化用户与支付插件
     */
    public void init(Activity activity) {
        // The Activity is stored before the plugins start, so getContext returns it while they
        // initialise.
        this.context = activity;
        SolsavioUser.getInstance().init();
        SolsavioPay.getInstance().init();
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public void setMainContext(Activity activity) {
        this.context = activity;
    }

    public GrSDKParams getSDKParams() {
        return developInfo;
    }

    public int getCurrChannel() {
        // A missing developInfo gives channel 0, and a non-numeric meta-data value makes getInt
        // throw NumberFormatException.
        return developInfo == null ? 0 : developInfo.getInt("SOLSAVIO_CHANNELID");
    }

    public String getSDKVersionCode() {
        return developInfo == null ? "" : "" + developInfo.getString(Constants.GR_SDK_VERSION_CODE);
    }

    /**
     * With backup true and a non-empty backup value, that value is used. If the backup value is
     * empty or missing, or backup is false, the main key is read instead. The method returns empty
     * text when domainInfo is unset, and null when the main key is also absent.
     */
    private String getDomain(String key, String backupKey) {
        if (domainInfo == null) {
            return "";
        }
        String domain = backup ? domainInfo.getString(backupKey) : null;
        if (TextUtils.isEmpty(domain)) {
            domain = domainInfo.getString(key);
        }
        return domain;
    }

    public String getDomain() {
        return getDomain(Constants.DOMAIN, Constants.DOMAIN_BACKUP);
    }

    public String getDomainMsdk() {
        return getDomain(Constants.DOMAIN_MSDK, Constants.DOMAIN_MSDK_BACKUP);
    }

    public String getDomainTj() {
        return getDomain(Constants.DOMAIN_TJ, Constants.DOMAIN_TJ_BACKUP);
    }

    public boolean getBackup() {
        return backup;
    }

    /**
     * Affects only later domain lookups; values already read stay as they are.
     */
    public void setBackup(boolean backup) {
        this.backup = backup;
    }

    public GrTokenBean getUToken() {
        return tokenBean;
    }

    public CustomerBean getCustomerBean() {
        return customerBean;
    }

    public void setCustomerBean(CustomerBean customerBean) {
        this.customerBean = customerBean;
    }

    public void setSDKListener(GRSDKListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes only GRSDKListener entries; Activity callbacks and application listeners stay
     * registered.
     */
    public void clearSDKListener() {
        listeners.clear();
    }

    public void setActivityCallback(GRActivityCallback callback) {
        if (!activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    public void onResult(int code, String msg) {
        LogUtil.i("onResult:" + code + " " + msg);
        // Loops over a copy so that a listener can register or clear listeners during the callback
        // without a ConcurrentModificationException.
        for (GRSDKListener listener : new ArrayList<GRSDKListener>(listeners)) {
            listener.onResult(code, msg);
        }
    }

    /**
     * 平台登录成功, 用登录参数换取token
     */
    public void onLoginResult(String result, Activity activity) {
        // Listeners receive the raw login result first. The token request then runs with 0 as its
        // second argument, and its outcome arrives later through onAuthResult.
        for (GRSDKListener listener : new ArrayList<GRSDKListener>(listeners)) {
            listener.onLoginResult(result);
        }
        GRVerifyService.getInstance().auth(activity, 0, result, new HttpCallBack() {
            @Override
            public void onResponse(int code, Object data) {
                // The success path casts data to GrTokenBean, so any other type would throw
                // ClassCastException here.
                onAuthResult((GrTokenBean) data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure is wrapped in a GrTokenBean with suc false and msg holding the reason,
                // so listeners get the same type for both outcomes.
                onAuthResult(new GrTokenBean(msg));
            }
        });
    }

    private void onAuthResult(GrTokenBean token) {
        // Only a successful token replaces the stored one; after a failure, getUToken still
        // returns the previous token.
        if (token.isSuc()) {
            tokenBean = token;
        }
        for (GRSDKListener listener : new ArrayList<GRSDKListener>(listeners)) {
            listener.onAuthResult(token);
        }
    }

    public void onLogout() {
        for (GRSDKListener listener : new ArrayList<GRSDKListener>(listeners)) {
            listener.onLogout();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // Unlike the listener methods, these loops walk the live list, so a callback that
        // registers another callback during dispatch makes ArrayList throw
        // ConcurrentModificationException.
        for (GRActivityCallback callback : activityCallbacks) {
            callback.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        for (GRActivityCallback callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onPause() {
        for (GRActivityCallback callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onResume() {
        for (GRActivityCallback callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onNewIntent(Intent intent) {
        for (GRActivityCallback callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onStop() {
        for (GRActivityCallback callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onDestroy() {
        for (GRActivityCallback callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onRestart() {
        for (GRActivityCallback callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (GRActivityCallback callback : activityCallbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (GRActivityCallback callback : activityCallbacks) {
            callback.onSaveInstanceState(outState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (GRActivityCallback callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The activity argument is not forwarded; callbacks get only the request code, the
        // permissions and the results.
        for (GRActivityCallback callback : activityCallbacks) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
