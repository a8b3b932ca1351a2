/*
 * Wraps a reply body; getStatus parses it on every call and returns -1 when the body is not a JSON
 * object or has no status.
 */
package com.baidu.mobads.action.http;

import org.json.JSONObject;

/**
 * 服务器回复，status取自回复JSON的status字段（0为成功）
 */
public class HttpResponse {

    private final String body;

    public HttpResponse(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public int getStatus() {
        try {
            return new JSONObject(body).optInt("status", -1);
        } catch (Exception e) {
            return -1;
        }
    }
}
