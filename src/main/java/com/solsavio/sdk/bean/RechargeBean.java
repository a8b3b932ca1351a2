package com.solsavio.sdk.bean;

/**
 * 充值下单结果 (/pay/sdk/index.php)
 */
public class RechargeBean {
}
