/*
 * Copies customParams through its JSON text and adds the event type under t, replacing any
 * existing t; the input object is left unmodified.
 */
package com.iqiyi.qilin.trans.cloud.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 上报请求体：公共参数（事件参数已在 p 中）加事件类型 t
 *
 */
public class RequestBuilder {

    public static JSONObject build(String transType, JSONObject cloudParams, JSONObject customParams) throws JSONException {
        JSONObject request = new JSONObject(customParams.toString());
        request.put("t", transType);
        return request;
    }
}
