package com.gr.sdk;

/**
 * 插件配置的键名
 */
public class Constant {

    // 广点通行为数据源ID
    public static final String GDT_USER_ACTION_SET_ID = "GDT_USER_ACTION_SET_ID";
    // 广点通密钥
    public static final String GDT_APP_SECRET_KEY = "GDT_APP_SECRET_KEY";
}
