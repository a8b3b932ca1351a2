/*
 * Collects, once at construction, a flat JSON object of device, app, session and SDK identifiers
 * from SdkConfig, DeviceInfo, AppInfo and SdkPreferences, and getParams returns that same object.
 * If any lookup or put throws, the exception is logged and filling stops, so the object keeps only
 * the keys added before the failure.
 */
package com.iqiyi.qilin.trans.cloud;

import android.content.Context;
import android.os.Build;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.SdkConfig;
import com.iqiyi.qilin.trans.common.Validator;
import com.iqiyi.qilin.trans.storage.SdkPreferences;
import com.iqiyi.qilin.trans.device.AppInfo;
import com.iqiyi.qilin.trans.device.DeviceInfo;

import java.net.URLEncoder;

import org.json.JSONObject;

public class DeviceParams {

    /**
     * Assigned before the try block, so it is never null after construction, even when filling
     * fails.
     */
    private JSONObject params;

    public DeviceParams(Context context) {
        params = new JSONObject();
        try {
            params.put("a", SdkConfig.getQilinId());
            params.put("cid", Validator.orEmpty(SdkConfig.getChannelId()));
            params.put("oaid", Validator.orEmpty(SdkConfig.getOaid()));
            params.put("sid", Validator.orEmpty(SdkConfig.getSessionId()));
            params.put("ost", "a");
            params.put("aid", DeviceInfo.getAndroidId(context));
            params.put("idfa", "");
            params.put("idfv", "");
            params.put("pn", Validator.orEmpty(AppInfo.getPackageName(context)));
            String imei = "";
            // The raw IMEI is never stored; only Validator.hash of it is, and the "imei" key is
            // still written with an empty string when DeviceInfo returns nothing.
            if (Validator.isNotEmpty(DeviceInfo.getImei(context))) {
                if (params.has("imei")) {
                    params.remove("imei");
                }
                imei = Validator.hash(DeviceInfo.getImei(context));
            }
            params.put("imei", imei);
            params.put("ecv", "1");
            params.put("mac", DeviceInfo.getMacAddress(context));
            params.put("osv", Build.VERSION.RELEASE);
            params.put("sv", "1.0.2");
            // The app name is URL-encoded as UTF-8, so "My App" becomes "My+App"; this call can
            // throw, which ends filling through the catch below.
            params.put("an", URLEncoder.encode(AppInfo.getAppName(context), "utf-8"));
            params.put("av", AppInfo.getVersionName(context));
            // A version code of zero or less is sent as an empty string rather than "0".
            params.put("ac", AppInfo.getVersionCode(context) > 0 ? String.valueOf(AppInfo.getVersionCode(context)) : "");
            params.put("m", DeviceInfo.getDeviceModel());
            params.put("net", DeviceInfo.getNetworkType(context));
            params.put("devid", SdkPreferences.getInstance().getSessionId());
        } catch (Exception e) {
            Logger.exception("http content error: ", e);
        }
    }

    public JSONObject getParams() {
        return params;
    }
}
