/*
 * Static entry points of the tracking module. init passes the app id and this module's version to
 * TransManager, and setDebug forwards the log settings. uploadTrans, onResume and onDestroy
 * delegate to TransReporter and return its boolean result.
 */
package com.iqiyi.qilin.trans;

import android.content.Context;

import com.iqiyi.qilin.trans.core.TransManager;
import com.iqiyi.qilin.trans.core.TransReporter;

/**
 *
 * 埋点SDK对外接口
 *
 */
public class QiLinTrans {

    private static final String SDK_VERSION = "1.0.2";

    /**
     * 初始化回调（TransManager 目前不回调）
     */
    public interface InitCallback {
    }

    /**
     * 初始化，需在 Application.onCreate 中调用
     */
    public static void init(Context context, String appId) {
        // The empty string and null fill TransManager's remaining init arguments.
        TransManager.getInstance().init(context, appId, SDK_VERSION, "", null);
    }

    public static void setDebug(TransParam.LogLevel level, boolean printLog, String tag) {
        TransManager.getInstance().configureLog(level, printLog, tag, false);
    }

    public static boolean uploadTrans(String transType) {
        // Reports the event with no extra parameters and false as the third argument.
        return TransReporter.getInstance().report(transType, null, false);
    }

    public static boolean onResume() {
        return TransReporter.getInstance().onResume();
    }

    public static boolean onDestroy() {
        return TransReporter.getInstance().onDestroy();
    }
}
