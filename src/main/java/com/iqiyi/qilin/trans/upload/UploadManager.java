/*
 * Decides whether an event may be uploaded and, if so, sends it asynchronously to the chosen
 * endpoint. uploadTrans checks the local send mode and a switch held in the encrypted cloud
 * configuration stored in SdkPreferences. It then resolves the target URL from the configured and
 * default sources and starts an UploadTask on the shared AsyncTask thread pool. A callback
 * forwards the task's result to PingBackUploader. The two private readers decrypt and parse the
 * stored configuration again on every call.
 */
package com.iqiyi.qilin.trans.upload;

import android.os.AsyncTask;

import com.iqiyi.qilin.trans.common.Constants;
import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.SdkConfig;
import com.iqiyi.qilin.trans.common.TransType;
import com.iqiyi.qilin.trans.common.Validator;
import com.iqiyi.qilin.trans.cloud.crypto.CipherUtil;
import com.iqiyi.qilin.trans.cloud.UploadCallback;
import com.iqiyi.qilin.trans.cloud.UploadTask;
import com.iqiyi.qilin.trans.storage.SdkPreferences;
import com.iqiyi.qilin.trans.core.PingBackUploader;

import org.json.JSONObject;

public class UploadManager {

    private static volatile UploadManager instance;
    /**
     * Creates the single instance lazily with double-checked locking; the volatile field makes the
     * fully built object visible to other threads.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Decrypts the stored cloud configuration and reads its "us" field: 0 turns uploads off and
     * any other number turns them on. An empty configuration, a missing field or any failure
     * leaves uploads on.
     */
    private boolean isUploadSwitchOn() {
        try {
            String cipherConf = SdkPreferences.getInstance().getCloudConf();
            if (Validator.isNotEmpty(cipherConf)) {
                String plainConf = CipherUtil.decrypt(cipherConf, SdkConfig.getConfKey());
                JSONObject jsonObject = new JSONObject(plainConf);
                if (jsonObject.has("us")) {
                    int uploadSwitch = jsonObject.getInt("us");
                    return uploadSwitch != 0;
                }
            }
        } catch (Exception e) {
            Logger.error("get upload switch error");
        }

        // default value is on
        return true;
    }

    /**
     * Reads the "ul" string inside the "u" object of the decrypted cloud configuration; returns
     * null when either is absent or on any failure.
     */
    private String getUploadDomain() {
        try {
            String cipherConf = SdkPreferences.getInstance().getCloudConf();
            if (Validator.isNotEmpty(cipherConf)) {
                String plainConf = CipherUtil.decrypt(cipherConf, SdkConfig.getConfKey());
                JSONObject jsonObject = new JSONObject(plainConf);
                if (jsonObject.has("u")) {
                    JSONObject urlObject = jsonObject.getJSONObject("u");
                    if (urlObject.has("ul")) {
                        return urlObject.getString("ul");
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("get upload domain error");
        }

        // default is null
        return null;
    }

    public synchronized void uploadTrans(String transType, JSONObject param, boolean allowSend) {
        String allow = allowSend ? "1" : "0";
        boolean isSwitchOn = isUploadSwitchOn();

        // send mode 0 turns the upload off
        int mode = SdkConfig.getSendMode();
        // Any nonzero mode defers to the cloud switch, so uploads run only when the mode is
        // nonzero and the switch is on.
        boolean switchOn = (mode == 0) ? false : isSwitchOn;
        if (!switchOn) {
            Logger.debug("upload trans is not allow by sdk");
            return;
        }

        // Each finished task reports its status, message, response and ids to PingBackUploader as
        // an event-type record.
        UploadCallback callback = new UploadCallback() {
            @Override
            public void onResult(String status, String message, String response, String transType, String requestId, String sessionId) {
                PingBackUploader.getInstance().uploadTrans(TransType.TRANS_TYPE_EVENT, status, message, response, transType, requestId, sessionId);
            }
        };

        UploadTask event = new UploadTask(callback);
        String totalUrl = Constants.DEFAULT_URL;

        // Later assignments win, so the URL priority is SdkConfig's default domain, then the cloud
        // "ul" value, then Constants.DEFAULT_URL; when both are set, the SdkConfig domain is used.
        String cloudUrl = getUploadDomain();
        if (Validator.isNotEmpty(cloudUrl)) {
            totalUrl = cloudUrl;
        }
        String domain = SdkConfig.getDefaultDomain();
        if (Validator.isNotEmpty(domain)) {
            totalUrl = domain;
        }

        JSONObject exclusive = SdkConfig.getExtraParams();
        // When Validator rejects the extra parameters, an empty object is sent in their place.
        if (!Validator.isValidJson(exclusive)) {
            exclusive = new JSONObject();
        }
        // Arguments are passed in this order: allow flag ("1" or "0"), URL, transaction type,
        // event JSON, extra JSON.
        event.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, allow, totalUrl, transType, param.toString(), exclusive.toString());
    }
}
