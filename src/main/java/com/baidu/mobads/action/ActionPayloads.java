/*
 * Builds the pieces of a conversion report. buildInfo gathers device and app fields from
 * AppConfig's context and PreferenceStore, buildActions turns one ActionRecord into a JSON object,
 * encode gzips and Base64-encodes a payload, and sign hashes that encoded text with the secret
 * key. AppConfig must be initialised first, because buildInfo and sign read its context and key.
 * The IMEI only reaches the payload through md5, and md5 maps an empty value to an empty string
 * rather than a hash.
 */
package com.baidu.mobads.action;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.baidu.mobads.action.util.GzipUtil;
import com.baidu.mobads.action.util.Logger;
import com.baidu.mobads.action.util.PermissionChecker;
import com.baidu.mobads.action.util.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * 生成上报数据：设备信息、行为、编码与签名
 */
public class ActionPayloads {

    /**
     * 设备与应用信息
     */
    public static JSONObject buildInfo(String url) throws JSONException {
        Context context = AppConfig.getInstance().getContext();
        JSONObject info = new JSONObject();
        // A denied or unreadable IMEI arrives here as "", and md5 passes it on as "" without
        // hashing it.
        info.put("hash_imei", md5(readImei(context)));
        info.put("oaid", PreferenceStore.getOaid(context));
        info.put("baidu_id", PreferenceStore.getBaiduId(context));
        info.put("privacy_status", PreferenceStore.getPrivacyStatus(context));
        info.put("user_authorized", PreferenceStore.getUserAuthorized(context));
        info.put("os", "android");
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("pkg", context.getPackageName());
        try {
            // A failed package lookup is only logged, so the object just lacks app_version and the
            // rest of the build still completes.
            info.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
        info.put("url", url);
        return info;
    }

    /**
     * 行为：类型、时间、参数
     */
    public static JSONObject buildActions(ActionRecord record) throws JSONException {
        JSONObject action = new JSONObject();
        action.put("action_type", record.type);
        action.put("action_time", record.time);
        // putOpt skips the key when params is null, so an action from logAction(type) carries no
        // action_param at all.
        action.putOpt("action_param", record.params);
        return action;
    }

    /**
     * gzip后Base64
     */
    public static String encode(JSONObject data) throws Exception {
        // NO_WRAP keeps the Base64 text on one line with no line breaks, so the exact string that
        // is signed is the one that gets sent.
        return Base64.encodeToString(GzipUtil.gzip(data.toString().getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * md5(编码数据 + secretKey)
     */
    public static String sign(String encodeData) {
        // The signature covers the encoded string, not the raw JSON, so it must be computed on
        // exactly what encode returned.
        return md5(encodeData + AppConfig.getInstance().getSecretKey());
    }

    /** 有READ_PHONE_STATE权限时读取imei，否则为空 */
    private static String readImei(Context context) {
        if (!PermissionChecker.checkPermissions(context, true)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // android10以上无法读取imei
            Logger.debug(e.getMessage());
            return "";
        }
    }

    private static String md5(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0..255 so %02x always gives two lowercase hex
                // digits, e.g. byte -1 becomes ff; the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return "";
        }
    }
}
