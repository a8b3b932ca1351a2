/*
 * Builds the config request URL from the configured base and the device parameters, and returns an
 * empty string when no base is set.
 */
package com.iqiyi.qilin.trans.cloud;

import android.content.Context;

import com.iqiyi.qilin.trans.cloud.model.CloudConfResult;
import com.iqiyi.qilin.trans.common.Constants;
import com.iqiyi.qilin.trans.common.Validator;

import java.util.Iterator;

import org.json.JSONObject;

/**
 *
 * 云端配置请求地址：基地址 + 设备参数
 *
 */
public class CloudConfUrlBuilder {

    public static String buildUrl(Context context, CloudConfResult result) {
        if (!Validator.isNotEmpty(Constants.CLOUD_CONF_URL)) {
            return "";
        }
        JSONObject params = new DeviceParams(context).getParams();
        StringBuilder query = new StringBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            query.append(Validator.formatParam(key, params.optString(key)));
        }
        // substring(1) drops the first character of the joined parameters; with no parameters the
        // URL ends in a bare ?.
        return Constants.CLOUD_CONF_URL + "?" + (query.length() > 0 ? query.substring(1) : "");
    }
}
