/*
 * Holds TAgent's process-wide state: a lazily created TagentManager, the upload host lookup and
 * the start trigger. getAgent must run before start, because start does nothing while no manager
 * exists.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * TAgent 全局配置与实例
 */
public final class Config {
    public static boolean debug = false;

    static final String SDK_VERSION = "1.0.0";

    /**
     * 厂商上传主机: 不内置, 需用 manifest meta-data GISM_TAGENT_HOST 设置 (如 127.0.0.1:8443/tagent)
     */
    static final String DEFAULT_HOST = "";

    private static TagentManager manager;

    /**
     * 取得 TAgent (首次调用时创建)
     */
    public static synchronized TagentListener getAgent(Context context, Encryptor encryptor) {
        if (manager == null) {
            // Uses the application context, so the singleton holds no Activity; the encryptor from
            // the first call is kept and any later one is ignored.
            manager = new TagentManager(context.getApplicationContext(), encryptor);
        }
        return manager;
    }

    /**
     * 上传主机: manifest meta-data GISM_TAGENT_HOST, 未设置时为厂商主机
     */
    public static String getHost(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("GISM_TAGENT_HOST") != null) {
                // Only a null value falls through, so a meta-data host set to an empty string is
                // returned as empty, the same as the default.
                return info.metaData.getString("GISM_TAGENT_HOST");
            }
        } catch (Exception ignored) {
        }
        // Also reached when the package lookup throws.
        return DEFAULT_HOST;
    }

    /**
     * 启动 TAgent: 上传之前未成功上传的缓存文件
     */
    public static synchronized void start() {
        if (manager != null) {
            manager.dispatchAction(TagentManager.ACTION_UPLOAD);
        }
    }
}
