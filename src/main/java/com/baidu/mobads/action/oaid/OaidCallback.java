/*
 * Single-method callback that receives the OAID string once it has been obtained.
 */
package com.baidu.mobads.action.oaid;

/**
 * 从华为OAID服务取到oaid后的回调
 */
public interface OaidCallback {
    void onOaidReceived(String oaid);
}
