/*
 * Mutable settings handed to the agent through onConfigLoaded: upload host, app identity, SDK
 * version and cache limits, with defaults for expiry, batch size and delay.
 */
package com.elsavia.tagent;

/**
 * TAgent 配置
 */
public final class ConfigData {
    /**
     * 259200 s is three days.
     */
    public long expireTime = 259200L; //缓存文件保留时间, 单位 s
    public String host; //上传主机, 可带端口与路径
    public String appId;
    public String appName;
    public String appChannel;
    public String userId;
    public String sdkVersion = Config.SDK_VERSION;
    public int cacheLimit = 1; //缓存事件数达到即写文件并上传
    public long uploadInterval = 30 * 1000L; //未达阈值时延时写文件, 单位 ms

    @Override
    public String toString() {
        return "ConfigData{host=" + host + ", appId=" + appId + ", appName=" + appName
                + ", appChannel=" + appChannel + ", userId=" + userId + ", sdkVersion=" + sdkVersion
                + ", expireTime=" + expireTime + ", cacheLimit=" + cacheLimit
                + ", uploadInterval=" + uploadInterval + "}";
    }
}
