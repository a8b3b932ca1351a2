/*
 * Checks permissions in two senses. hasAllPermissions asks whether the manifest requests all four
 * listed permissions. checkPermissions asks whether READ_PHONE_STATE is currently granted, and can
 * log a hint that depends on the runtime-permission model.
 */
package com.baidu.mobads.action.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * 权限检查工具
 *
 */
public class PermissionChecker {

    private static String[] phonePermissions = {"android.permission.READ_PHONE_STATE"};

    private static String[] allPermissions = {
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.READ_PHONE_STATE"};


    /**检查应用是否声明了所有必须的权限*/
    public static boolean hasAllPermissions(Context context) {
        try {
            String pkgName = context.getPackageName();
            // requestedPermissions lists what the manifest declares, not what the user granted;
            // any lookup error, or an app declaring no permissions, yields false.
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
            String[] permissions = null;
            if (pkgInfo != null) {
                permissions = pkgInfo.requestedPermissions;
            }
            if (permissions == null || permissions.length <= 0) {
                return false;
            }
            List<String> required = Arrays.asList(allPermissions);
            // Extra declared permissions do not matter; each of the four required ones must simply
            // appear.
            return Arrays.asList(permissions).containsAll(required);
        } catch (Exception e) {
            Logger.debug(e.getMessage());
            return false;
        }
    }

    /**
     * 检查是否包含敏感权限
     * @return true 包含所有敏感权限，false 不包含所有敏感权限
     */
    public static boolean checkPermissions(Context context, boolean quiet) {
        return checkPermissionList(context, phonePermissions, quiet);
    }

    /**
     * 是否包含所有需要的权限
     */
    private static boolean checkPermissionList(Context context, String[] permissions, boolean quiet) {
        boolean ret = true;
        // True only when both the device and the app's targetSdkVersion are at API 23 or above,
        // the case where the user grants, or denies, permissions at runtime.
        boolean runtimePermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
        String log = "";
        for (String permission : permissions) {
            // Returns at the first denied permission, so at most one warning is logged; an empty
            // list returns true.
            if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                if (runtimePermissions) {
                    log = String.format("如果您的App适配到了Android6.0以上（targetSDKVersion>=23），那么请在申请到了[%s]动态权限之后，再调用SDK的logAction接口上报行为！", permission);
                } else {
                    log = String.format("缺少权限声明-[%s is required in AndroidManifest.xml]", permission);
                }
                if (!quiet) {
                    Logger.warn(log);
                }
                ret = false;
                break;
            }
        }
        return ret;
    }
}
