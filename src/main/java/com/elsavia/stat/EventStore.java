/*
 * Adapts EventSink to TagentListener. setAppInfo turns the app identity, plus the host from
 * Config, into a ConfigData and passes it on as loaded config. record forwards each event map
 * under its category.
 */
package com.elsavia.stat;

import android.content.Context;

import com.elsavia.service.security.SecurityProvider;
import com.elsavia.tagent.Config;
import com.elsavia.tagent.ConfigData;
import com.elsavia.tagent.TagentListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 把事件交给 TAgent 缓存, 写文件并上传
 */
public final class EventStore implements EventSink {
    private final Context context;
    private final TagentListener agent;

    public EventStore(Context context, SecurityProvider provider) {
        this.context = context;
        // The agent comes from Config, which receives the SecurityProvider used for encryption.
        this.agent = Config.getAgent(context, provider);
    }

    /**
     * 应用信息就绪后 TAgent 才接收事件
     */
    @Override
    public void setAppInfo(String appId, String appName, String channel, String userId) {
        ConfigData data = new ConfigData();
        data.host = Config.getHost(context);
        data.appId = appId;
        data.appName = appName;
        data.appChannel = channel;
        data.userId = userId;
        agent.onConfigLoaded(context, data);
    }

    @Override
    public void record(Map<String, String> event) {
        // The ev_ct entry picks the event name. The map is copied into a new HashMap, so later
        // changes to the caller's map do not reach the agent.
        agent.onEvent(event.get("ev_ct"), new HashMap<>(event));
    }
}
