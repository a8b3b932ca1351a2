/*
 * Event with a fixed category, an action that also serves as its type, and string values kept in
 * insertion order. A list of required keys decides whether checkParams passes.
 */
package com.elsavia.sdk.event;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GismEventBuilder 构建的事件
 */
public final class GismEvent implements IGismEvent {
    private static final String CATEGORY = "gism";

    private final String action;
    private final String[] required;
    /**
     * LinkedHashMap keeps keys in the order they were first put.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    /**
     * @param action   事件动作, 如 open, use, register, pay
     * @param required 必须设置的参数
     */
    public GismEvent(String action, String... required) {
        this.action = action;
        this.required = required;
    }

    public void put(String key, Object value) {
        // A null value is skipped, which leaves any earlier value for that key in place.
        if (value != null) {
            values.put(key, String.valueOf(value));
        }
    }

    @Override
    public boolean checkParams() {
        for (String key : required) {
            // Empty strings count as missing, e.g. put("open_type", "") still fails the check.
            if (TextUtils.isEmpty(values.get(key))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getType() {
        return action;
    }

    @Override
    public String getCategory() {
        return CATEGORY;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public Map<String, String> getValues() {
        return values;
    }
}
