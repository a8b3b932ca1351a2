package com.elsavia.service.detect;

/**
 * 启动与页面使用时长的回调
 */
public interface LaunchListener {

    /**
     * ts is the launch time. The two flags mark the first launch ever and the first launch today.
     */
    void onAppLaunch(long ts, boolean isFirstEver, boolean isTodayFirst);

    /**
     * @param durationMs 使用时长
     * @param launchTs   启动时间
     * @param detail     页面:时长:开始时间|...
     */
    void onPageRecord(long durationMs, long launchTs, String detail);
}
