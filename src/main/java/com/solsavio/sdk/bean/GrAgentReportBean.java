package com.solsavio.sdk.bean;

/**
 * 渠道上报信息
 */
public class GrAgentReportBean {
}
