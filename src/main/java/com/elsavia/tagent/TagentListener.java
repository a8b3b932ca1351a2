/*
 * Input side of the agent: a configuration call, then events named by string with string
 * parameters.
 */
package com.elsavia.tagent;

import android.content.Context;

import java.util.HashMap;

/**
 * TAgent 的输入: 配置与事件
 */
public interface TagentListener {

    void onConfigLoaded(Context context, ConfigData configData);

    void onEvent(String appEvent, HashMap<String, String> params);
}
