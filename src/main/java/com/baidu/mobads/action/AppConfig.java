/*
 * Process-wide singleton that stores the context, app id and secret key given to init, plus a
 * public url field. The getters return whatever init last stored, so before init they give null or
 * zero.
 */
package com.baidu.mobads.action;

import android.content.Context;

/**
 * init时保存的应用配置
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    /** 行为来源链接，随info上报，应用内为空 */
    public String url = "";

    private Context context;
    private long appId;
    private String secretKey;

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * Package-private, so only this package can set the values; a second call overwrites all
     * three.
     */
    void init(Context context, long appId, String secretKey) {
        this.context = context;
        this.appId = appId;
        this.secretKey = secretKey;
    }

    public Context getContext() {
        return context;
    }

    public long getAppId() {
        return appId;
    }

    String getSecretKey() {
        return secretKey;
    }
}
