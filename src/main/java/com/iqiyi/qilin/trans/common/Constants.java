/*
 * Builds each endpoint once, at class load, by appending a path to the server base; with no base
 * every URL is empty.
 */
package com.iqiyi.qilin.trans.common;

/**
 *
 * 服务器地址。基地址取自系统属性 "qilin.server"（如 http://127.0.0.1:8080），
 * 未设置时地址为空，请求不会发出
 *
 */
public class Constants {

    /**
     * Read once, when the class loads, so setting the property afterwards changes nothing.
     */
    private static final String SERVER = System.getProperty("qilin.server", "");

    public static final String CLOUD_CONF_URL = url("/conf");

    public static final String DEFAULT_URL = url("/upload");

    public static final String DEFAULT_PING_BACK_URL = url("/pb");

    public static final String LOG_UPLOAD_URL = url("/log");

    private static String url(String path) {
        return SERVER.length() > 0 ? SERVER + path : "";
    }
}
