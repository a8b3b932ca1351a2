package com.solsavio.sdk.bean;

/**
 * 支付结果
 */
public class GrPayResult {
}
