/*
 * Sends an error report for a failed action upload. The throwable's stack trace and the original
 * actions go into a biz object with code 1001. That object is wrapped with the info object,
 * encoded, signed and sent in the same v/id/data/sign envelope that ActionReporter uses, but to a
 * separate log endpoint. Failures here are only debug-logged and never reported again, so one
 * error report cannot trigger another.
 */
package com.baidu.mobads.action.report;

import com.baidu.mobads.action.ActionPayloads;
import com.baidu.mobads.action.AppConfig;
import com.baidu.mobads.action.http.HttpCallback;
import com.baidu.mobads.action.http.HttpRequest;
import com.baidu.mobads.action.http.HttpRequests;
import com.baidu.mobads.action.http.HttpResponse;
import com.baidu.mobads.action.util.Logger;

import org.json.JSONObject;

/**
 * 错误上报处理
 *
 */
public class ErrorReporter {
    /**
     * Each frame is followed by a newline, so two frames give "frameA\nframeB\n"; a null array
     * gives "".
     */
    private static String stackTraceToString(StackTraceElement[] arr) {
        if (arr == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : arr) {
            sb.append(element.toString()).append("\n");
        }
        return sb.toString();
    }

    public static void reportError(Throwable throwable, JSONObject info, JSONObject action) {
        try {

            JSONObject bizPayloadObject = new JSONObject();
            bizPayloadObject.put("biz_code", 1001);
            bizPayloadObject.put("a", stackTraceToString(throwable.getStackTrace()));
            bizPayloadObject.put("b", action);

            JSONObject dataPayloadObject = new JSONObject();
            dataPayloadObject.putOpt("info", info);
            dataPayloadObject.putOpt("biz", bizPayloadObject);
            Logger.info("Action：\n" + action.toString());

            // As in ActionReporter, the signature is taken over the encoded string, which keeps
            // data and sign consistent.
            String encodeData = ActionPayloads.encode(dataPayloadObject);
            String sign = ActionPayloads.sign(encodeData);

            // v , id , data, sign
            JSONObject httpBody = new JSONObject();
            httpBody.putOpt("v", "1.0");
            httpBody.putOpt("id", AppConfig.getInstance().getAppId());
            httpBody.putOpt("data", encodeData);
            httpBody.putOpt("sign", sign);

            HttpRequest httpRequest = new HttpRequest(
                    new HttpRequests.HttpRequestBuilder()
                            .url("https://ocpc.baidu.com/ocpcapi/app/log")
                            .body(httpBody.toString().getBytes())
                            .build()
            );

            httpRequest.execute(new HttpCallback() {
                // The response is ignored, so a sent report is neither checked nor retried.
                @Override
                public void onResponse(HttpResponse response) {
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Logger.debug("LogService send error log request encounter error: " + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            Logger.debug("LogService proceed error log request data encounter error" + e);
        }

    }
}
