/*
 * Checks that the app's manifest requests each permission in PERMISSIONS. It logs a warning for
 * every missing one instead of stopping at the first.
 */
package com.iqiyi.qilin.trans.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

/**
 *
 * 检查 AndroidManifest.xml 是否声明了SDK用到的权限
 *
 */
public class ManifestChecker {

    private static final String[] PERMISSIONS = {
        Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean checkPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // An app that requests no permissions gives a null array, which is treated as an empty
            // list, so all five are then reported missing.
            List<String> requested = info.requestedPermissions == null ? Arrays.<String>asList() : Arrays.asList(info.requestedPermissions);
            boolean ok = true;
            for (String permission : PERMISSIONS) {
                if (!requested.contains(permission)) {
                    Logger.logWarn("AndroidManifest.xml 缺少权限 " + permission);
                    ok = false;
                }
            }
            return ok;
        } catch (Exception e) {
            Logger.error("check permissions error", e);
            return false;
        }
    }
}
