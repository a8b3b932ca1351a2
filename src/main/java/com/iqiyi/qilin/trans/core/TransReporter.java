/*
 * Public entry point for reporting events. report checks that TransManager is initialized, that
 * the type name and parameters pass Validator, and that the type is not blocked, then queues the
 * event with UploadManager. The block list comes from the "bt" array of the decrypted stored cloud
 * config, and SdkConfig.getBlockedTypes() replaces it whenever that list is valid. onResume
 * reports a warm start when the app returns from background.
 */
package com.iqiyi.qilin.trans.core;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.SdkConfig;
import com.iqiyi.qilin.trans.common.Validator;
import com.iqiyi.qilin.trans.cloud.crypto.CipherUtil;
import com.iqiyi.qilin.trans.storage.SdkPreferences;
import com.iqiyi.qilin.trans.lifecycle.AppUsageTracker;
import com.iqiyi.qilin.trans.upload.UploadManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 埋点数据应用层接口，对开发者提供上报数据相关接口
 *
 */
public class TransReporter {

    private static volatile TransReporter instance;

    /**
     * The finally block runs even when reading or decrypting the stored config fails, so a valid
     * SdkConfig list still applies. Matching is exact and case-sensitive. An element that cannot
     * be read as a string ends the scan, and the result found so far is kept.
     */
    private boolean isTransTypeBlocked(String transType) {
        JSONArray blockedTypes = new JSONArray();
        boolean blocked = false;
        try {
            String blockedTrans = SdkPreferences.getInstance().getCloudConf();
            if (Validator.isNotEmpty(blockedTrans)) {
                blockedTrans = CipherUtil.decrypt(blockedTrans, SdkConfig.getSecret());
                JSONObject blockedTransObj = new JSONObject(blockedTrans);
                if (blockedTransObj.has("bt")) {
                    blockedTypes = blockedTransObj.getJSONArray("bt");
                }
            }
        } catch (Exception e) {
            Logger.logError("get shared preference url error");
        } finally {
            JSONArray typesArray = SdkConfig.getBlockedTypes();
            if (Validator.isValid(typesArray)) {
                blockedTypes = typesArray;
            }
            try {
                for (int i = 0; i < blockedTypes.length(); i++) {
                    if (blockedTypes.getString(i).equals(transType)) {
                        blocked = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.logError("get JSONArray error");
            }
        }
        return blocked;
    }


    public static TransReporter getInstance() {
        if (instance == null) {
            synchronized (CloudConfLoader.class) {
                if (instance == null) {
                    instance = new TransReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true once the event is handed to UploadManager, not once it is sent. A null
     * transParam becomes an empty object and skips parameter validation.
     */
    public synchronized boolean report(String transType, JSONObject transParam, boolean sendImmediately) {
        if (!TransManager.getInstance().isInitialized()) {
            Logger.logError("");
            return false;
        }
        if (!Validator.isValidTransType(transType)) {
            Logger.logError("QiLinTrans SDK 数据上报失败，transType命名不符合规范");
            return false;
        }
        if (transParam == null) {
            transParam = new JSONObject();
        } else {
            if (!Validator.isValidParam(transParam)) {
                Logger.logError("QiLinTrans SDK 数据上报失败，transParam不符合规范");
                return false;
            }
        }
        if (isTransTypeBlocked(transType)) {
            Logger.logError("QiLinTrans SDK 当前TransType = " + transType + "由云端规避不可用");
            return false;
        }

        UploadManager.getInstance().uploadTrans(transType, transParam, sendImmediately);
        return true;
    }

    /**
     * Does no work and always returns true.
     */
    public synchronized boolean onDestroy() {
        return true;
    }

    /**
     * Reports "start_app" with cold_start "0" only when AppUsageTracker reports the app went to
     * background; otherwise, or if building the JSON throws, it returns true. The report time is
     * recorded even when report rejects the event.
     */
    public synchronized boolean onResume() {
        if (AppUsageTracker.isEnterBackground()) {
            try {
                JSONObject object = new JSONObject();
                object.put("cold_start", "0");
                boolean reported = TransReporter.getInstance().report("start_app", object, false);
                AppUsageTracker.setLastReportTime(System.currentTimeMillis());
                return reported;
            } catch (Exception e) {
                // donothing
            }
        }
        return true;
    }

}
