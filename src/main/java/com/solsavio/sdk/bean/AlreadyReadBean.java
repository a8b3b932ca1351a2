package com.solsavio.sdk.bean;

/**
 * 公告已读结果 (do=notice_read)
 */
public class AlreadyReadBean {
}
