/*
 * Fetches the cloud configuration and stores it. A request URL is built from the context and a
 * CloudConfResult. If the URL is non-empty, a CloudConfFetchTask runs, and its callback encrypts
 * any non-empty returned config with SdkConfig.getSecret() before saving it through
 * SdkPreferences. One lazily created shared instance serves all callers.
 */
package com.iqiyi.qilin.trans.core;

import android.content.Context;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.SdkConfig;
import com.iqiyi.qilin.trans.common.Validator;
import com.iqiyi.qilin.trans.cloud.model.CloudConfResult;
import com.iqiyi.qilin.trans.cloud.crypto.CipherUtil;
import com.iqiyi.qilin.trans.cloud.CloudConfFetchTask;
import com.iqiyi.qilin.trans.cloud.CloudConfUrlBuilder;
import com.iqiyi.qilin.trans.cloud.RequestConfig;
import com.iqiyi.qilin.trans.storage.SdkPreferences;

/**
 *
 * 云端配置加载器
 *
 */
class CloudConfLoader {

    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * loader.
     */
    private static volatile CloudConfLoader instance;

    static CloudConfLoader getInstance() {
        if (instance == null) {
            synchronized (CloudConfLoader.class) {
                if (instance == null) {
                    instance = new CloudConfLoader();
                }
            }
        }
        return instance;
    }

    /**
     * An empty URL skips the fetch entirely, so nothing is stored and no callback runs.
     */
    void loadCloudConf(Context context, final CloudConfResult cloudConfResult) {
        String cloudConfBuildUrl = CloudConfUrlBuilder.buildUrl(context, cloudConfResult);
        if (Validator.isNotEmpty(cloudConfBuildUrl)) {
            new CloudConfFetchTask(new RequestConfig(), cloudConfBuildUrl, cloudConfResult, new CloudConfFetchTask.CloudConfCallback() {
                @Override
                public void onResult(String config) {
                    try {
                        if (Validator.isNotEmpty(config)) {
                            // The text is stored encrypted with SdkConfig.getSecret(). An empty
                            // config leaves any earlier stored value in place.
                            SdkPreferences.getInstance().setCloudConf(CipherUtil.encrypt(config, SdkConfig.getSecret()));
                        }
                    } catch (Exception e) {
                        // Encryption or storage failures are only logged, so that fetch result is
                        // dropped.
                        Logger.logError("save cloud conf error");
                    }
                }
            }).execute();
        }
    }

}
