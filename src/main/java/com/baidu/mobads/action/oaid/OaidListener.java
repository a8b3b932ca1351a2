/*
 * Single-method listener; the implementation in BaiduAction stores the received OAID in
 * preferences.
 */
package com.baidu.mobads.action.oaid;

/**
 * OaidManager取到oaid后通知调用方
 */
public interface OaidListener {
    void onOaidReceived(String oaid);
}
