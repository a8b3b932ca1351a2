/*
 * Process-wide configuration held in static volatile fields: setters store values, and getters
 * read them back, several of them under different names. Session and device ids are not stored
 * here; they are read from SdkPreferences on every call. A group of getters returns fixed
 * defaults. Because all state is static, every caller shares one configuration and the last call
 * to a setter wins.
 */
package com.iqiyi.qilin.trans.common;

import com.iqiyi.qilin.trans.storage.SdkPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * SDK运行参数。字段为静态，TransManager 写入，其余模块直接读取
 *
 */
public class SdkConfig {

    /**
     * volatile makes a value set on one thread visible to readers on other threads, but settings
     * written one after another can still be seen part-way through an update.
     */
    private static volatile String appId;
    private static volatile String sdkVersion;
    private static volatile String channel;
    private static volatile boolean permission;
    private static volatile JSONObject params;
    private static volatile String cloudUrl;
    private static volatile String pingBackInfo;
    private static volatile String environment;
    private static volatile String region;
    private static volatile String appSecret;
    private static volatile int timeout;
    private static volatile int retryCount;
    private static volatile int batchSize;
    private static volatile int flushInterval;

    public static void setAppId(String value) {
        appId = value;
    }

    public static void setSdkVersion(String value) {
        sdkVersion = value;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setPermission(boolean value) {
        permission = value;
    }

    public static void setParams(JSONObject value) {
        params = value;
    }

    public static void setCloudUrl(String value) {
        cloudUrl = value;
    }

    public static void setPingBackInfo(String value) {
        pingBackInfo = value;
    }

    public static void setEnvironment(String value) {
        environment = value;
    }

    public static void setRegion(String value) {
        region = value;
    }

    public static void setAppSecret(String value) {
        appSecret = value;
    }

    public static void setTimeout(int value) {
        timeout = value;
    }

    public static void setRetryCount(int value) {
        retryCount = value;
    }

    public static void setBatchSize(int value) {
        batchSize = value;
    }

    public static void setFlushInterval(int value) {
        flushInterval = value;
    }

    // appId 同时是云端配置的加密密钥，以下五个名字都取它

    public static String getQilinId() {
        return appId;
    }

    public static String getSecret() {
        return appId;
    }

    public static String getConfKey() {
        return appId;
    }

    public static String getCipherKey() {
        return appId;
    }

    public static String getAppKey() {
        return appId;
    }

    public static String getChannelId() {
        return channel;
    }

    /**
     * ping back 地址
     */
    public static String getUploadUrl() {
        // Returns the value passed to setCloudUrl.
        return cloudUrl;
    }

    public static String getCommonJson() {
        return pingBackInfo;
    }

    /**
     * Returns the same JSONObject instance that was passed to setParams, so any change made to it
     * is seen by every reader.
     */
    public static JSONObject getExtraParams() {
        return params;
    }

    /**
     * 本次启动的会话 id
     */
    public static String getSessionId() {
        // The names cross over here: getSessionId reads getStartId, and getDeviceId reads
        // SdkPreferences.getSessionId.
        return SdkPreferences.getInstance().getStartId();
    }

    public static String getSdkInfo() {
        // Returns the same value as getSessionId.
        return getSessionId();
    }

    /**
     * 持久的设备 id
     */
    public static String getDeviceId() {
        return SdkPreferences.getInstance().getSessionId();
    }

    // 以下为本地覆盖项，SDK 未提供设置入口，取默认值（不覆盖云端配置）

    public static String getOaid() {
        return "";
    }

    public static JSONArray getBlockedTypes() {
        // Validator.isValid(JSONArray) returns false for this null just as it does for an empty
        // array.
        return null;
    }

    public static String getDefaultDomain() {
        return null;
    }

    public static String getLogUploadUrl() {
        return null;
    }

    public static int getSendMode() {
        return 1;
    }

    public static int getStatSwitch() {
        return 1;
    }

    public static int getHeartbeatSeconds() {
        return 0;
    }

    public static int getDurationSeconds() {
        return 0;
    }

    public static int getLogUploadSeconds() {
        return 0;
    }
}
