/*
 * Holds a parsed cloud configuration reply. CloudConfParser fills code, message, report info, ping
 * back URL and latest version through the setters. The remaining fields have getters only and keep
 * the Java defaults of null, false or zero.
 */
package com.iqiyi.qilin.trans.cloud.model;

/**
 *
 * 云端配置请求结果
 *
 */
public class CloudConfResult {

    /**
     * Starts at -1, so a result that was never parsed reads as -1 rather than 0; the parser also
     * falls back to -1 when code is missing.
     */
    private int code = -1;
    private String message;
    /**
     * Stored exactly as the ri string; optString makes it empty rather than null when ri is
     * absent.
     */
    private String reportInfo;
    private String pingBackUrl;
    private String latestVersion;
    // 以下项云端配置未下发，保持默认值
    private String environment;
    private String region;
    private String appSecret;
    private boolean permission;
    private int timeout;
    private int retryCount;
    private int batchSize;
    private int flushInterval;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReportInfo() {
        return reportInfo;
    }

    public void setReportInfo(String reportInfo) {
        this.reportInfo = reportInfo;
    }

    public String getPingBackUrl() {
        return pingBackUrl;
    }

    public void setPingBackUrl(String pingBackUrl) {
        this.pingBackUrl = pingBackUrl;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getRegion() {
        return region;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public boolean getPermission() {
        return permission;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public int getFlushInterval() {
        return flushInterval;
    }
}
