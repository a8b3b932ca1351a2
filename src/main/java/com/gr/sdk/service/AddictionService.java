/*
 * Sends three anti-addiction queries (play time, status and real-name details) to the SDK's base
 * URL and hands the raw reply to the caller's HttpCallBack. Each query has its own request code
 * and action name. All public methods go through post, which adds the session id and channel id to
 * the shared signing parameters.
 */
package com.gr.sdk.service;

import android.app.Activity;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.BaseService;

import java.util.HashMap;
import java.util.Map;

/**
 * 防沉迷接口: 游戏时长、实名状态、实名信息, 结果原样(json字符串)回调
 */
public class AddictionService extends BaseService {
    private static AddictionService mInstance;

    private AddictionService() {
    }

    public static AddictionService getInstance() {
        if (mInstance == null) {
            mInstance = new AddictionService();
        }
        return mInstance;
    }

    public void getUserPlayTime(Activity activity, HttpCallBack httpCallBack) {
        post(Constants.GET_USER_PLAY_TIME, "getUserPlayTime", httpCallBack);
    }

    public void getUserFcm(Activity activity, HttpCallBack httpCallBack) {
        post(Constants.GET_USER_FCM, "getUserFcm", httpCallBack);
    }

    public void getUserRealAuth(Activity activity, HttpCallBack httpCallBack) {
        post(Constants.GET_USER_REAL_AUTH, "getUserRealAuth", httpCallBack);
    }

    private void post(int requestCode, String action, HttpCallBack httpCallBack) {
        // Works on a new HashMap built from getSignBaseMap's entries, so adding do, phpsessid and
        // channelID here leaves the returned map unchanged.
        Map<String, Object> signMap = new HashMap<String, Object>(getSignBaseMap());
        signMap.put("do", action);
        // The session is read from GrBaseInfo at send time, so each request carries whatever
        // session exists at that moment.
        signMap.put("phpsessid", GrBaseInfo.getInstance().getSessionObj().getSessionid());
        signMap.put("channelID", GrBaseInfo.getInstance().getChannelId());
        XUtilsManager.getInstance().postHttp(requestCode,
                GrSDK.getInstance().getDomain() + BASE_URL, signMap, httpCallBack);
    }
}
