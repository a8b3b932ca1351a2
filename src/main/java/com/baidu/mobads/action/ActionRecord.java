/*
 * Immutable value for one action waiting to be reported: its type, optional JSON parameters and
 * the time in milliseconds.
 */
package com.baidu.mobads.action;

import org.json.JSONObject;

/**
 * 一次待上报的行为：类型、参数（可为空）、发生时间（毫秒）
 */
public class ActionRecord {

    final String type;
    final JSONObject params;
    final long time;

    public ActionRecord(String type, JSONObject params, long time) {
        this.type = type;
        this.params = params;
        this.time = time;
    }
}
