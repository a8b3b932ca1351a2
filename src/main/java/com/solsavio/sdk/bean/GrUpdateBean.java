/*
 * Read-only version-update response: besides ret and force it holds a message, the version text,
 * notes, a download url and a byte size.
 */
package com.solsavio.sdk.bean;

/**
 * 版本更新结果 (/user/version_update.php)
 * ret 1 有新版本, 0 已是最新; force 1 强制更新
 */
public class GrUpdateBean {
    private int ret;
    private String msg;
    // 新版本号
    private String version;
    // 更新说明
    private String content;
    // apk下载地址
    private String url;
    // apk大小(字节)
    private int size;
    private int force;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getSize() {
        return size;
    }

    public int getForce() {
        return force;
    }
}
