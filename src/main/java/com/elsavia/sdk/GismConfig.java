/*
 * Holds SDK setup values, which can be filled only through the nested Builder. The Builder writes
 * straight into one private instance and build hands back that same object. Nothing is validated
 * on build, so callers use checkParams to see whether the required fields are set.
 */
package com.elsavia.sdk;

import android.app.Application;
import android.text.TextUtils;

/**
 * SDK 初始化配置
 */
public final class GismConfig {
    private Application application;
    private String appID;
    private String appName;
    private String appChannel;
    private String userID;

    private GismConfig() {
    }

    public static Builder newBuilder(Application application) {
        return new Builder(application);
    }

    /**
     * Application, 应用 id, 名称和渠道都不能为空
     */
    public boolean checkParams() {
        // TextUtils.isEmpty treats both null and "" as missing, so a builder that never called
        // appName fails here.
        return application != null && !TextUtils.isEmpty(appID)
                && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appChannel);
    }

    public Application getApplication() {
        return application;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getUserID() {
        return userID;
    }

    public static final class Builder {
        /**
         * build returns this same object, not a copy, so setters called after build still change
         * the returned config.
         */
        private final GismConfig config = new GismConfig();

        /**
         * Package-private, so outside code gets a Builder only through newBuilder.
         */
        Builder(Application application) {
            config.application = application;
        }

        public Builder appID(String appID) {
            config.appID = appID;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
