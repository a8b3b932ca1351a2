/*
 * Assembles the ping-back JSON payload and chooses the URL it is sent to. resolveUrl layers three
 * sources in turn: a built-in default, a URL cached inside the encrypted cloud config in
 * SdkPreferences, and the URL from a fresh CloudConfResult, with each later non-empty source
 * winning. buildPingBack adds device and channel fields plus a one-element "trans" array built by
 * buildTransInfo. Failures are logged and produce a partly filled or empty object rather than an
 * exception.
 */
package com.iqiyi.qilin.trans.cloud;

import android.content.Context;

import com.iqiyi.qilin.trans.common.Constants;
import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.SdkConfig;
import com.iqiyi.qilin.trans.common.Validator;
import com.iqiyi.qilin.trans.cloud.model.CloudConfResult;
import com.iqiyi.qilin.trans.cloud.crypto.CipherUtil;
import com.iqiyi.qilin.trans.storage.SdkPreferences;
import com.iqiyi.qilin.trans.device.AppInfo;
import com.iqiyi.qilin.trans.device.DeviceInfo;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PingBackBuilder {

    /**
     * Decrypts the stored cloud config with the Qilin id as key, parses it as JSON and reads the
     * nested "u" then "pb" string. It returns null when nothing is stored, either key is absent,
     * or decryption or parsing throws.
     */
    private static String readCachedUrl() {
        String url = null;
        try {
            String cloudConf = SdkPreferences.getInstance().getCloudConf();
            if (Validator.isNotEmpty(cloudConf)) {
                JSONObject jsonObject = null;
                String resultString = CipherUtil.decrypt(cloudConf, SdkConfig.getQilinId());
                jsonObject = new JSONObject(resultString);
                if (jsonObject.has("u")) {
                    JSONObject urlsJsonObject = jsonObject.getJSONObject("u");
                    if (urlsJsonObject.has("pb")) {
                        url = urlsJsonObject.getString("pb");
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("get shared preference url error");
        }

        return url;
    }

    /**
     * Precedence example: with cached URL X and an empty result URL, X is returned; with a
     * non-empty result URL Y, Y wins over both X and the default. cloudConfResult must not be
     * null, since getPingBackUrl is called on it unconditionally.
     */
    public static String resolveUrl(CloudConfResult cloudConfResult) {

        String url = Constants.DEFAULT_PING_BACK_URL;

        String sharedPreferencesUrl = readCachedUrl();
        if (Validator.isNotEmpty(sharedPreferencesUrl)) {
            url = sharedPreferencesUrl;
        }

        String resultUrl = cloudConfResult.getPingBackUrl();
        if (Validator.isNotEmpty(resultUrl)) {
            url = resultUrl;
        }

        return url;
    }

    private static JSONObject addCommonFields(final Context context, JSONObject jsonObject) throws JSONException {

        // When Validator.isNotEmptyJson rejects the input, a new object replaces it, so callers
        // must use the returned object rather than the one they passed.
        if (!Validator.isNotEmptyJson(jsonObject)) {
            jsonObject = new JSONObject();
        }

        jsonObject.put("av", "1.0.2");
        jsonObject.put("m", DeviceInfo.getMacAddress(context));
        jsonObject.put("oid", SdkConfig.getOaid());
        jsonObject.put("nw", DeviceInfo.getNetworkType(context));
        jsonObject.put("mk", SdkConfig.getChannelId());
        // Only the hashed IMEI is sent; an empty IMEI yields an empty string.
        jsonObject.put("n", Validator.isNotEmpty(DeviceInfo.getImei(context)) ? Validator.hash(DeviceInfo.getImei(context)) : "");
        jsonObject.put("w", DeviceInfo.getAndroidId(context));
        JSONArray jsonArray = new JSONArray();
        // The "trans" array always holds exactly one entry describing this app.
        jsonArray.put(buildTransInfo(context));
        jsonObject.put("trans", jsonArray);

        return jsonObject;
    }

    public static JSONObject buildPingBack(final Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null context skips all fields and returns an empty object.
            if (context != null) {
                // Reassigned because addCommonFields may return a different instance than the one
                // passed in.
                jsonObject = addCommonFields(context, jsonObject);
            }
        } catch (Exception e) {
            Logger.error("generate ping back content failed");
        }

        return jsonObject;
    }

    private static JSONObject buildTransInfo(final Context context) throws JSONException {
        JSONObject transJsonObject = new JSONObject();
        transJsonObject.put("qlid", SdkConfig.getQilinId());
        transJsonObject.put("vn", AppInfo.getVersionName(context));
        transJsonObject.put("pn", AppInfo.getPackageName(context));
        transJsonObject.put("mua", DeviceInfo.getDeviceModel());
        // Unlike DeviceParams, which sends an empty string, the "vc" key is left out entirely when
        // the version code is zero or less.
        if (AppInfo.getVersionCode(context) > 0) {
            transJsonObject.put("vc", String.valueOf(AppInfo.getVersionCode(context)));
        }
        String sessionId = SdkPreferences.getInstance().getSessionId();
        // "dfp" is omitted when no session id is stored.
        if (Validator.isNotEmpty(sessionId)) {
            transJsonObject.put("dfp", sessionId);
        }
        // An encoding failure drops only "an" and keeps the other fields already put.
        try {
            transJsonObject.put("an", URLEncoder.encode(AppInfo.getAppName(context), "utf-8"));
        } catch (Exception e) {
            Logger.exception("url encoder encode app name error", e);
        }
        return transJsonObject;
    }
}
