package com.iqiyi.qilin.trans.common;

/**
 *
 * ping back 类型：云端配置请求 / 事件上报
 *
 */
public enum TransType {
    /**
     * Tells which request a ping back refers to: the cloud config fetch or an event upload.
     */
    TRANS_TYPE_CLOUD_CONF,
    TRANS_TYPE_EVENT
}
