/*
 * Assembles one pingback JSON payload and hands it to StatSender. It starts from SdkConfig's
 * common JSON and reuses its first "trans" entry if present; otherwise it adds a single-element
 * "trans" array with a fresh object. That entry is then filled with a type-specific "rseat" array,
 * timestamp, uid, session id, optional value and labels, and the stored pingback penetrate string.
 * The fields elabel, evalue and edp are URL-encoded as UTF-8.
 */
package com.iqiyi.qilin.trans.core;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.SdkConfig;
import com.iqiyi.qilin.trans.common.TransType;
import com.iqiyi.qilin.trans.common.Validator;
import com.iqiyi.qilin.trans.storage.SdkPreferences;
import com.iqiyi.qilin.trans.upload.StatSender;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * pingback数据构建器
 *
 */
public class PingBackUploader {

    private static volatile PingBackUploader instance;

    public static PingBackUploader getInstance() {
        if (instance == null) {
            synchronized (PingBackUploader.class) {
                if (instance == null) {
                    instance = new PingBackUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the shared instance so concurrent calls run one at a time. Returns true once
     * StatSender.send returns, and false after any exception, which is logged.
     */
    public synchronized boolean uploadTrans(TransType transType, String value, String encodedValue, String encodedLabel,
        String label, String uid, String sessionId) {
        try {
            long ts = Validator.getTimestamp();
            String uploadUrl = SdkConfig.getUploadUrl();
            JSONObject pingBackObj = new JSONObject(SdkConfig.getCommonJson());
            JSONArray transArr = new JSONArray();
            JSONObject transObj = new JSONObject();
            // An invalid common JSON is replaced by an empty object, so the payload still gets a
            // "trans" array from the block below.
            boolean isValidPingBackObj = Validator.isValid(pingBackObj);
            if (!isValidPingBackObj) {
                pingBackObj = new JSONObject();
            } else {
                if (pingBackObj.has("trans")) {
                    // transObj now refers to the first array element, so later puts change the
                    // payload in place. An empty "trans" array makes getJSONObject(0) throw, and
                    // the call returns false.
                    transArr = pingBackObj.getJSONArray("trans");
                    transObj = transArr.getJSONObject(0);
                }
            }
            // Runs both for a fresh object and for a valid common JSON that lacks "trans", so
            // either way the payload has one entry to fill.
            if (!pingBackObj.has("trans")) {
                transArr.put(transObj);
                pingBackObj.put("trans", transArr);
            }
            // Only the cloud-config and event types set "rseat". Any other type leaves it unset,
            // and only events carry label and elabel.
            switch (transType) {
                case TRANS_TYPE_CLOUD_CONF:
                    JSONArray cloudConfRseatArr = new JSONArray("[]");
                    cloudConfRseatArr.put("cc");
                    transObj.put("rseat", cloudConfRseatArr);
                    break;
                case TRANS_TYPE_EVENT:
                    JSONArray eventRseatArr = new JSONArray("[]");
                    eventRseatArr.put("ul");
                    transObj.put("rseat", eventRseatArr);
                    if (Validator.isNotEmpty(label)) {
                        transObj.put("label", label);
                    }
                    if (Validator.isNotEmpty(encodedLabel)) {
                        transObj.put("elabel", URLEncoder.encode(encodedLabel, "utf-8"));
                    }
                    break;
                default:
                    break;
            }
            String pingBackPenetrate = SdkPreferences.getInstance().getPingBackPenetrate();
            if (Validator.isNotEmpty(pingBackPenetrate)) {
                transObj.put("edp", URLEncoder.encode(pingBackPenetrate, "utf-8"));
            }
            transObj.put("ts", String.valueOf(ts));
            // uid and sid are put without checks. With org.json, putting a null value removes the
            // key instead of storing it.
            transObj.put("uid", uid);
            transObj.put("sid", sessionId);
            if (Validator.isNotEmpty(value)) {
                transObj.put("value", value);
            }
            if (Validator.isNotEmpty(encodedValue)) {
                transObj.put("evalue", URLEncoder.encode(encodedValue, "utf-8"));
            }
            StatSender.getInstance().send(uploadUrl, pingBackObj);
            return true;
        } catch (Exception e) {
            Logger.logException("ping back uploadTrans error", e);
        }
        return false;
    }

}
