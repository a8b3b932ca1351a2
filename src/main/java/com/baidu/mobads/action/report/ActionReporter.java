/*
 * Turns one ActionRecord into a signed upload. ActionPayloads builds the info and actions objects,
 * which are wrapped in a data object, encoded and signed. The result is sent in an envelope
 * carrying the version and the app id. The request runs asynchronously: a network failure is
 * passed to ErrorReporter with the same info and actions, while a failure while building the
 * request is only logged.
 */
package com.baidu.mobads.action.report;

import android.text.TextUtils;

import com.baidu.mobads.action.ActionPayloads;
import com.baidu.mobads.action.AppConfig;
import com.baidu.mobads.action.ActionRecord;
import com.baidu.mobads.action.http.HttpCallback;
import com.baidu.mobads.action.http.HttpRequest;
import com.baidu.mobads.action.http.HttpRequests;
import com.baidu.mobads.action.http.HttpResponse;
import com.baidu.mobads.action.util.Logger;

import org.json.JSONObject;

/**
 * 负责上报行为数据请求的类
 *
 */
public class ActionReporter {

    public static void reportAction(ActionRecord actionRecord) {
        String url = AppConfig.getInstance().url;
        sendAction(actionRecord, url);
    }

    /**
     * 生成上报数据，封装请求并发送。
     */
    private static void sendAction(final ActionRecord actionRecord, String url) {

        try {

            // info and actions are final so that the response callback can still read them after
            // this method has returned.
            final JSONObject info = ActionPayloads.buildInfo(url);
            final JSONObject actions = ActionPayloads.buildActions(actionRecord);

            JSONObject dataPayloadObject = new JSONObject();
            dataPayloadObject.putOpt("info", info);
            dataPayloadObject.putOpt("actions", actions);
            Logger.info("Action：\n" + actions.toString());

            // The signature covers the encoded string, not the raw JSON, so data and sign in the
            // body must come from this same encode call.
            String encodeData = ActionPayloads.encode(dataPayloadObject);
            String signature = ActionPayloads.sign(encodeData);

            // v , id , data, sign
            JSONObject httpBody = new JSONObject();
            httpBody.putOpt("v", "1.0");
            httpBody.putOpt("id", AppConfig.getInstance().getAppId());
            httpBody.putOpt("data", encodeData);
            httpBody.putOpt("sign", signature);

            HttpRequest actionRequest =
                    new HttpRequest(new HttpRequests.HttpRequestBuilder()
                            .url("https://ocpc.baidu.com/rhine/app/sdk")
                            .body(httpBody.toString().getBytes())
                            .build()
                    );


            // 发起请求
            actionRequest.execute(new HttpCallback() {

                @Override
                public void onResponse(HttpResponse response) {
                    final int responseStatus = response.getStatus();

                    // Only status 0 counts as success; any other status is dropped with no log and
                    // no error report.
                    if (responseStatus == 0) {
                        String actionType = actions.optString("action_type");

                        Logger.info(actionType + " 行为上报成功");
                        // optString returns "" for a missing key, so an ACTIVATE_APP upload whose
                        // info lacks hash_imei, or has it empty, still succeeds but also logs the
                        // permission checklist.
                        if ("ACTIVATE_APP".equals(actionType)
                                && TextUtils.isEmpty(info.optString("hash_imei"))) {
                            Logger.error("imei为空，检查项：\n"
                                    + "1、是否申请READ_PHONE_STATE权限，且申请之后调用百度的权限回调接口。\n"
                                    + "2、android10及以上设备，且target sdk版本使用28及以上，请使用oaid。\n"
                                    + "3、是否READ_PHONE_STATE权限选择了拒绝。\n");
                        }

                    }

                }

                @Override
                public void onFailure(Throwable throwable) {
                    Logger.error("上报行为数据时发生错误：" + throwable.getMessage());
                    ErrorReporter.reportError(throwable, info, actions);
                }
            });
        } catch (Exception e) {
            // An exception here means nothing was sent, and unlike onFailure it is not forwarded
            // to ErrorReporter.
            Logger.error("处理行为数据请求时发生错误：" + e.getMessage());
        }

    }
}
