/*
 * Receives the logFile string and whether its upload succeeded.
 */
package com.iqiyi.qilin.trans.report.upload;

/**
 *
 * 日志上传结果回调
 *
 */
public interface LogUploadCallback {

    void onUploadComplete(String logFile, boolean success);
}
