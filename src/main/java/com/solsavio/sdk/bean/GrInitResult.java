package com.solsavio.sdk.bean;

/**
 * 初始化结果
 */
public class GrInitResult {
}
