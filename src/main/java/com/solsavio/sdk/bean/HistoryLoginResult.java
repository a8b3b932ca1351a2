/*
 * Wraps the LoginBean list under data; data stays null until something fills it.
 */
package com.solsavio.sdk.bean;

import java.util.List;

/**
 * 历史登录账号 {data:[{u, p}]}
 */
public class HistoryLoginResult {
    private List<LoginBean> data;

    public List<LoginBean> getData() {
        return data;
    }
}
