/*
 * Requests a user token from the SDK server and turns the JSON reply into a GrTokenBean. auth()
 * gathers app, channel, device and version fields, adds an MD5 sign, and posts them through
 * XUtilsManager to the configured domain plus the token path inherited from BaseService. Its own
 * callback parses the raw String reply with parseAuthResult() before passing a bean to the caller.
 * Failures pass through unchanged.
 */
package com.solsavio.sdk.service;

import android.content.Context;
import android.text.TextUtils;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.GREncryptUtils;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份认证接口
 */
public class GRVerifyService extends BaseService {
    private static GRVerifyService mInstance;

    private GRVerifyService() {
    }

    /**
     * Lazily created on first call, without locking.
     */
    public static GRVerifyService getInstance() {
        if (mInstance == null)
            mInstance = new GRVerifyService();
        return mInstance;
    }

    /**
     * The code argument is handed to postHttp and returned in the callbacks, so the caller can
     * tell requests apart.
     */
    public void auth(Context context, int code, String extension, final HttpCallBack httpCallBack) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("appID", GrBaseInfo.getInstance().getAppId());
        map.put("channelID", GrBaseInfo.getInstance().getChannelId());
        map.put("extension", extension);
        // Concatenating with "" always stores a String. A null device value becomes the text
        // "null".
        map.put("uuid", "" + Util.getDeviceParams());
        map.put("oaid", "" + Util.getMSADeviceParams());
        map.put("sdkVersionCode", GrSDK.getInstance().getSDKVersionCode());
        map.put("game_version", AppUtils.getSolsavioGameVersion(context));

        // The sign source joins key=value pairs with no separator between pairs and then appends
        // the SOLSAVIO_APP_KEY metadata value. For example, appId 10, channelId 3 and extension ab
        // give "appID=10channelID=3extension=ab" followed by the key. Only these three fields are
        // signed.
        StringBuilder sb = new StringBuilder();
        sb.append("appID").append("=").append(GrBaseInfo.getInstance().getAppId())
                .append("channelID").append("=").append(GrBaseInfo.getInstance().getChannelId())
                .append("extension").append("=").append(extension).append(Util.getStringFromMateData(context, "SOLSAVIO_APP_KEY"));
        String signSource = sb.toString();
        String sign = GREncryptUtils.md5(signSource);
        // Lowercased so the hex digest has one fixed case.
        sign = sign.toLowerCase();
        map.put("sign", sign); // 校验字段
        XUtilsManager.getInstance().postHttp(code, GrSDK.getInstance().getDomain() + GET_TOKEN_URL, map, new HttpCallBack() {

            @Override
            public void onResponse(int code, Object result) {
                // Assumes a String result. The caller always receives a GrTokenBean, never the raw
                // reply.
                GrTokenBean tokenBean = parseAuthResult((String) result);
                httpCallBack.onResponse(code, tokenBean);
            }

            @Override
            public void onFailure(int code, String error) {
                httpCallBack.onFailure(code, error);
            }
        });
    }

    /**
     * A null or empty reply gives an empty bean. A ret value other than 1 gives a bean holding the
     * server msg. With ret 1, every listed data field is required.
     */
    public GrTokenBean parseAuthResult(String result) {
        if (result == null || TextUtils.isEmpty(result)) {
            return new GrTokenBean();
        }
        GrTokenBean tokenBean;
        try {
            JSONObject resultJson = new JSONObject(result);
            int state = resultJson.getInt("ret");
            if (state != 1) {
                String msg = resultJson.getString("msg");
                LogUtil.d("auth failed. the state is " + state);
                return new GrTokenBean(msg);
            } else {
                JSONObject dataJson = resultJson.getJSONObject("data");
                int userID = dataJson.getInt("userID");
                String sdkUserID = dataJson.getString("sdkUserID");
                String userName = dataJson.getString("username");
                String sdkUserName = dataJson.getString("sdkUserName");
                String token = dataJson.getString("token");
                String extension = dataJson.getString("extension");
                String channelID = dataJson.getString("channelID");
                int checkVerified = dataJson.getInt("check_verified");
                int verifiedPop = dataJson.getInt("verified_pop");
                return new GrTokenBean(userID, sdkUserID, userName, sdkUserName, token, extension, channelID, checkVerified, verifiedPop);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            tokenBean = new GrTokenBean();
        }
        return tokenBean;
    }
}
