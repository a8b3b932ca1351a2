/*
 * Supplies fixed HTTP request settings: a null body and null request data, input and output both
 * enabled, 10000 ms connect and read timeouts, and a URL-encoded form content type in UTF-8.
 */
package com.iqiyi.qilin.trans.cloud;

/**
 *
 * HTTP 请求参数
 *
 */
public class RequestConfig {

    public String getBody() {
        return null;
    }

    public String getRequestData() {
        return null;
    }

    public boolean getDoInput() {
        return true;
    }

    public boolean getDoOutput() {
        return true;
    }

    public int getConnectTimeout() {
        return 10000;
    }

    public int getReadTimeout() {
        return 10000;
    }

    public String getContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }
}
