/*
 * Writes only appId into a private shared preferences file; apply commits asynchronously, so the
 * call returns before the value reaches disk.
 */
package com.iqiyi.qilin.trans.cloud.util;

import android.content.Context;

import com.iqiyi.qilin.trans.common.SdkConfig;

/**
 *
 * 记录本次初始化的 appId（SdkConfig 为静态字段，其余参数无需另存）
 *
 */
public class ConfigStore {

    public static void saveConfig(Context context, String appId, SdkConfig config) {
        context.getSharedPreferences("com.iqiyi.qilin.trans.constants", Context.MODE_PRIVATE)
            .edit().putString("appId", appId).apply();
    }
}
