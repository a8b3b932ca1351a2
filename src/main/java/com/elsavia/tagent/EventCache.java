/*
 * Counts cached events by their serialized line, so identical lines merge, and count sums the
 * values; e.g. two entries with 2 and 3 give 5.
 */
package com.elsavia.tagent;

import java.util.HashMap;

/**
 * 事件缓存: 事件行 -> 次数 (ev_vl)
 */
final class EventCache {
    HashMap<String, Integer> events = new HashMap<>();

    HashMap<String, Integer> getEvents() {
        return events;
    }

    /**
     * 缓存的事件总数
     */
    int count() {
        int count = 0;
        for (Integer n : events.values()) {
            count += n;
        }
        return count;
    }
}
