package com.baidu.mobads.action.g;

/**
 * 从华为OAID服务取到oaid后的回调
 */
public interface OaidCallback {
    void onOaidReceived(String oaid);
}
