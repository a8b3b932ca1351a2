package com.elsavia.sdk.event;

import java.util.Map;

/**
 * 上报事件: 类别 (ev_ct), 动作 (ev_ac) 与参数
 */
public interface IGismEvent {

    boolean checkParams();

    String getType();

    String getCategory();

    String getAction();

    Map<String, String> getValues();
}
