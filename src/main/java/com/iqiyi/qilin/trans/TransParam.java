/*
 * Holds the log-level enum passed to QiLinTrans.setDebug; each constant carries the int that
 * value() returns, from 0 for LOG_NONE up to 3 for LOG_ERROR.
 */
package com.iqiyi.qilin.trans;

/**
 *
 * 埋点SDK对外参数
 *
 */
public class TransParam {

    /**
     * 日志级别，值越小输出越多，0 为关闭
     */
    public enum LogLevel {
        LOG_NONE(0),
        LOG_DEBUG(1),
        LOG_INFO(2),
        LOG_ERROR(3);

        private final int value;

        LogLevel(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
