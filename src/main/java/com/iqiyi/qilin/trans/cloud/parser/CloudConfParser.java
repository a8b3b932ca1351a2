/*
 * Reads a cloud configuration JSON string into a CloudConfResult that the caller supplies. Invalid
 * JSON throws JSONException before any field is set, and each missing key yields the default of
 * its optXxx call.
 */
package com.iqiyi.qilin.trans.cloud.parser;

import com.iqiyi.qilin.trans.cloud.model.CloudConfResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 解析云端配置：code, message, ri（回传信息）, u.pb（ping back 地址）, lv（最新版本）
 *
 */
public class CloudConfParser {

    public void parse(String body, CloudConfResult result) throws JSONException {
        JSONObject conf = new JSONObject(body);
        result.setCode(conf.optInt("code", -1));
        result.setMessage(conf.optString("message"));
        result.setReportInfo(conf.optString("ri"));
        result.setLatestVersion(conf.optString("lv"));
        JSONObject urls = conf.optJSONObject("u");
        // Without a u object the ping back URL keeps its previous value, which is null for a new
        // result.
        if (urls != null) {
            result.setPingBackUrl(urls.optString("pb"));
        }
    }
}
