/*
 * Contract behind GismSDK, which calls init and passes System.currentTimeMillis() as the timestamp
 * for onEvent.
 */
package com.elsavia.service;

import com.elsavia.sdk.GismConfig;
import com.elsavia.sdk.event.IGismEvent;

/**
 * SDK 核心接口
 */
public interface GismApi {

    void init(GismConfig config);

    void onEvent(long timeStamp, IGismEvent event);

    void onAppExit();

    void onAppBackground();

    String getOaidSync();
}
