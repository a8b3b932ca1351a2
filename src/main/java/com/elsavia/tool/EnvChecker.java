/*
 * Compares the running SDK level with ICE_CREAM_SANDWICH; true means level 14 or above.
 */
package com.elsavia.tool;

import android.os.Build;

/**
 * 运行环境检测
 */
public final class EnvChecker {

    /**
     * 页面检测依赖 Application.ActivityLifecycleCallbacks (API 14)
     */
    public static boolean checkEnvironment() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
