/*
 * Receives the URL that was sent, together with a map of string details about the result.
 */
package com.iqiyi.qilin.trans.cloud;

import java.util.Map;

/**
 *
 * ping back 发送结果回调
 *
 */
public interface PingBackListener {

    void onPingBackResult(String url, Map<String, String> info);
}
