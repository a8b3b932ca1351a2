/*
 * Looks up the host app's label, package name, version code and version name and caches each in a
 * static field for the life of the process. Every getter is synchronized on the class and loads
 * its value on the first call. It sets its loaded flag only after the lookup succeeds, so a failed
 * lookup is retried on the next call while a successful one is never repeated.
 */
package com.iqiyi.qilin.trans.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iqiyi.qilin.trans.common.Logger;

/**
 * @brief application information
 */

public class AppInfo {

    private static String appName = "";

    private static boolean appNameLoaded = false;

    public static synchronized String getAppName(Context context) {

        // Exceptions are printed and swallowed, so a failed lookup returns the empty string.
        if ("".equals(appName) && !appNameLoaded) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                int labelRes = packageInfo.applicationInfo.labelRes;
                appName = context.getResources().getString(labelRes);
                appNameLoaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.debug("app name: " + appName);
        return appName;
    }


    private static String packageName = "";

    private static boolean packageNameLoaded = false;

    public static synchronized String getPackageName(Context context) {

        if ("".equals(packageName) && !packageNameLoaded) {
            try {
                // place app pkg
                packageName = context.getApplicationContext().getPackageName();
                packageNameLoaded = true;
            } catch (Exception e) {
            }
        }

        Logger.debug("app package name = " + packageName);
        return packageName;
    }


    private static int versionCode = -1;

    private static boolean versionCodeLoaded = false;

    public static synchronized int getVersionCode(Context context) {

        // -1 marks "not loaded yet" and is also what callers get when the lookup fails.
        if (versionCode == -1 && !versionCodeLoaded) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;

                versionCodeLoaded = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.debug("app version code: " + versionCode);
        return versionCode;
    }


    private static String versionName = "";

    private static boolean versionNameLoaded = false;

    public static synchronized String getVersionName(Context context) {

        // If the package declares no version name, the field becomes null and the loaded flag
        // stops further lookups, so null is returned from then on.
        if ("".equals(versionName) && !versionNameLoaded) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
                versionNameLoaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.debug("app version name: " + versionName);
        return versionName;
    }
}
