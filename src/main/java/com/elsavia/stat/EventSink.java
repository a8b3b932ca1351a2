/*
 * Destination for events: it receives the app identity and then flat string maps to record.
 */
package com.elsavia.stat;

import java.util.Map;

/**
 * 事件出口
 */
public interface EventSink {

    void setAppInfo(String appId, String appName, String channel, String userId);

    void record(Map<String, String> event);
}
