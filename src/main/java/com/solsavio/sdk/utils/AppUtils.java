/*
 * Reads facts about installed apps through PackageManager: this app's versionName, its label, and
 * whether the QQ or TIM packages, or any named package, are installed.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * 游戏版本号(versionName)
     */
    public static String getSolsavioGameVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, this returns an empty string instead of
            // throwing.
            return "";
        }
    }

    public static String getApplicationName(Context context) {
        // loadLabel returns the label text and falls back to the package name when no label is
        // set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 是否安装了 QQ 或 TIM
     */
    public static boolean isQQClientAvailable(Context context) {
        // Both package names are checked, and the second is tried only when the first is absent.
        return isAppInstalled(context, "com.tencent.mobileqq") || isAppInstalled(context, "com.tencent.tim");
    }

    /**
     * Presence is tested by lookup: the lookup's exception means "not installed". From Android 11
     * on, the answer also depends on the package-visibility declarations in the manifest.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
