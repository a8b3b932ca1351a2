/*
 * Public entry point. init keeps the application context in a static field that the other calls
 * check, saves the app id and key in AppConfig, reads the clipboard, asks OaidManager for an OAID
 * that is stored when it arrives, and then runs the activation check. logAction wraps a type,
 * optional params and the current time in an ActionRecord for ActionReporter. setPrivacyStatus,
 * onRequestPermissionsResult and logAction only log an error until init has run.
 */
package com.baidu.mobads.action;

import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.mobads.action.oaid.OaidListener;
import com.baidu.mobads.action.oaid.OaidManager;
import com.baidu.mobads.action.report.ActionReporter;
import com.baidu.mobads.action.util.ClipboardReader;
import com.baidu.mobads.action.util.Logger;
import com.baidu.mobads.action.util.PermissionChecker;
import com.baidu.mobads.action.util.PreferenceStore;

import org.json.JSONObject;

/**
 * 百度转化行为上报SDK入口
 */
public class BaiduAction {

    private static Context context;

    /**
     * 初始化：保存配置，读取剪切板口令和oaid，到了激活间隔则上报激活
     */
    public static void init(Context ctx, long appId, String secretKey) {
        // Keeps the application context, so an Activity passed in is not held by the static field.
        context = ctx.getApplicationContext();
        AppConfig.getInstance().init(context, appId, secretKey);
        if (!PermissionChecker.hasAllPermissions(context)) {
            Logger.warn("请在AndroidManifest.xml中声明INTERNET、ACCESS_NETWORK_STATE、ACCESS_WIFI_STATE、READ_PHONE_STATE权限");
        }
        ClipboardReader.readClipboard(context);
        OaidManager.getInstance().requestOaid(context, new OaidListener() {
            @Override
            public void onOaidReceived(String oaid) {
                // The OAID comes in later and goes to preferences, so a report built before then,
                // such as the activation below, reads the previously stored value.
                PreferenceStore.setOaid(context, oaid);
            }
        });
        activate();
    }

    /**
     * 未激活过或距上次激活超过激活间隔时上报激活
     */
    private static void activate() {
        long now = System.currentTimeMillis();
        // Skips only when activation was already recorded and less than the interval has passed;
        // e.g. with a 7-day interval (604800000 ms), an init 3 days after the last activation
        // returns here, while one 8 days later reports again.
        if (PreferenceStore.getNotUploadIsActivate(context) == 1
                && now - PreferenceStore.getActivateTime(context) < PreferenceStore.getActivateIntervalTime(context)) {
            return;
        }
        // Flag and time are stored before the report is sent, so a later init within the interval
        // skips whether or not this report succeeds.
        PreferenceStore.setNotUploadIsActivate(context, 1);
        PreferenceStore.setActivateTime(context, now);
        ActionReporter.reportAction(new ActionRecord("ACTIVATE_APP", null, now));
    }

    /** 激活间隔（天） */
    public static void setActivateInterval(Context ctx, int days) {
        // The long literal keeps the multiplication in long, e.g. 30 days gives 2592000000, which
        // is beyond the int range.
        PreferenceStore.setActivateIntervalTime(ctx, days * 86400000L);
    }

    public static void setPrintLog(boolean print) {
        Logger.setPrintLog(print);
    }

    /** 是否同意隐私（个性化广告），需先init */
    public static void setPrivacyStatus(int status) {
        if (context == null) {
            Logger.error("请先调用BaiduAction.init");
            return;
        }
        PreferenceStore.setPrivacyStatus(context, status);
    }

    /** 应用拿到权限结果后转给SDK，记录READ_PHONE_STATE是否授权 */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (context == null) {
            Logger.error("请先调用BaiduAction.init");
            return;
        }
        // grantResults is indexed in step with permissions; only the READ_PHONE_STATE entry is
        // recorded, as 1 when granted and 0 otherwise.
        for (int i = 0; i < permissions.length; i++) {
            if ("android.permission.READ_PHONE_STATE".equals(permissions[i])) {
                PreferenceStore.setUserAuthorized(context,
                        grantResults[i] == PackageManager.PERMISSION_GRANTED ? 1 : 0);
            }
        }
    }

    public static void logAction(String type) {
        logAction(type, null);
    }

    public static void logAction(String type, JSONObject params) {
        if (context == null) {
            Logger.error("请先调用BaiduAction.init");
            return;
        }
        PermissionChecker.checkPermissions(context, false);
        ActionReporter.reportAction(new ActionRecord(type, params, System.currentTimeMillis()));
    }
}
