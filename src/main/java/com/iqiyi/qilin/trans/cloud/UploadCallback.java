/*
 * Reports one upload's outcome as strings, including its type and its request and session ids.
 */
package com.iqiyi.qilin.trans.cloud;

/**
 *
 * 事件上报结果回调
 *
 */
public interface UploadCallback {

    void onResult(String status, String message, String response, String transType, String requestId, String sessionId);
}
