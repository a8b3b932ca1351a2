/*
 * Static factories for four event kinds, each returning a fluent builder that fills one GismEvent.
 * Each builder creates its event with an action name and the keys that event requires. Setters put
 * values under fixed keys, and build hands back that same event so the caller can run checkParams
 * before reporting. Values are stored as strings, so booleans and numbers become text such as true
 * or 1200.
 */
package com.elsavia.sdk;

import com.elsavia.sdk.event.GismEvent;
import com.elsavia.sdk.event.IGismEvent;

/**
 * 事件构建入口
 */
public final class GismEventBuilder {

    /**
     * 启动事件
     */
    public static OpenEventBuilder onOpenGismEvent() {
        return new OpenEventBuilder();
    }

    /**
     * 使用时长事件
     */
    public static UseEventBuilder onUseGismEvent() {
        return new UseEventBuilder();
    }

    /**
     * 注册事件
     */
    public static RegisterEventBuilder onRegisterEvent() {
        return new RegisterEventBuilder();
    }

    /**
     * 付费事件
     */
    public static PayEventBuilder onPayEvent() {
        return new PayEventBuilder();
    }

    public static final class OpenEventBuilder {
        /**
         * open_type is the only required key, so an open event without openType fails checkParams.
         */
        private final GismEvent event = new GismEvent("open", "open_type");

        /**
         * @param openType active (首次使用) 或 openpage (当天首次启动)
         */
        public OpenEventBuilder openType(String openType) {
            event.put("open_type", openType);
            return this;
        }

        /**
         * Returns the builder's own event, so calling build twice gives the same object.
         */
        public IGismEvent build() {
            return event;
        }
    }

    public static final class UseEventBuilder {
        private final GismEvent event = new GismEvent("use", "used_time");

        public UseEventBuilder usedTime(long ms) {
            // Stored as the text of the millisecond count, e.g. 90000 for a minute and a half.
            event.put("used_time", ms);
            return this;
        }

        /**
         * @param detail 页面:时长:开始时间|...
         */
        public UseEventBuilder usedDetail(String detail) {
            event.put("used_detail", detail);
            return this;
        }

        public IGismEvent build() {
            return event;
        }
    }

    public static final class RegisterEventBuilder {
        /**
         * Only is_success is checked; reg_type is optional.
         */
        private final GismEvent event = new GismEvent("register", "is_success");

        public RegisterEventBuilder isRegisterSuccess(boolean success) {
            event.put("is_success", success);
            return this;
        }

        public RegisterEventBuilder registerType(String type) {
            event.put("reg_type", type);
            return this;
        }

        public IGismEvent build() {
            return event;
        }
    }

    public static final class PayEventBuilder {
        /**
         * Both the success flag and the amount are required. Values go through String.valueOf, so
         * isPaySuccess(false) still stores "false" and passes the check.
         */
        private final GismEvent event = new GismEvent("pay", "is_success", "pay_amount");

        public PayEventBuilder isPaySuccess(boolean success) {
            event.put("is_success", success);
            return this;
        }

        public PayEventBuilder payAmount(int amount) {
            event.put("pay_amount", amount);
            return this;
        }

        public IGismEvent build() {
            return event;
        }
    }
}
