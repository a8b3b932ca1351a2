/*
 * Parses the response text again on each call, and input that is not JSON throws JSONException.
 */
package com.iqiyi.qilin.trans.cloud.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 读取上报应答中的字段，缺失时为空串
 *
 */
public class ResponseParser {

    public static String getString(String response, String key) throws JSONException {
        return new JSONObject(response).optString(key);
    }
}
