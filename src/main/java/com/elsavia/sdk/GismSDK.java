package com.elsavia.sdk;

import com.elsavia.sdk.event.IGismEvent;
import com.elsavia.service.StatService;

/**
 * Gism SDK 对外入口, 由 StatService 实现
 */
public final class GismSDK {

    /**
     * 初始化 SDK (检查配置, 开始页面检测) 并启动 TAgent 上传
     *
     * @throws IllegalArgumentException 配置为空或检查不通过
     */
    public static void init(GismConfig config) {
        // init runs first, so a null or rejected config throws before the agent is started.
        StatService.getInstance().init(config);
        StatService.startAgent();
    }

    /**
     * 上报事件, 须先 init
     */
    public static void onEvent(IGismEvent event) {
        // The event is stamped at call time, in epoch milliseconds.
        StatService.getInstance().onEvent(System.currentTimeMillis(), event);
    }
}
