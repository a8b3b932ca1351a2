/*
 * Collects request headers in insertion order. Setting an existing name replaces its value, and
 * getHeaders returns the live map itself rather than a copy.
 */
package com.iqiyi.qilin.trans.cloud;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 * HTTP 请求头
 *
 */
public class HttpHeaders {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
