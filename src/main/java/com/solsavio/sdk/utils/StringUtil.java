/*
 * Builds the JSON extension strings sent to the server: one for exchanging the login session for a
 * token, one for orders on other channels. Both read shared SDK state (the base-info singleton's
 * session and app id, or the SDK's current token) and add the game version from the context. A
 * JSONException is only logged, and the keys put before it are still returned.
 */
package com.solsavio.sdk.utils;

import android.content.Context;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼接发给服务端的 extension 参数(JSON 字符串)
 */
public class StringUtil {

    /**
     * 换取 token 的 extension: 登录会话 + 登录平台
     *
     * @param platform 登录平台("1" 官方) 或渠道号
     */
    public static String getSolsaVioLoginParam(Context context, String platform) {
        // A session must already be stored in base info, because its getters are called on it
        // directly below.
        LoginReturn session = GrBaseInfo.getInstance().getSessionObj();
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so any null field is left out of the
            // string rather than sent as null.
            json.put("platform", platform);
            json.put("appid", GrBaseInfo.getInstance().getAppId());
            json.put("uid", session.getUid());
            json.put("uname", session.getUname());
            json.put("sessionid", session.getSessionid());
            json.put("device_id", Util.getDeviceParams());
            json.put("game_version", AppUtils.getSolsavioGameVersion(context));
        } catch (JSONException e) {
            LogUtil.e("getSolsaVioLoginParam:" + e);
        }
        return json.toString();
    }

    /**
     * 其它渠道下单的 extension: 用户、商品、角色(角色数据未上报时只有支付参数中的角色)
     */
    public static String getThirdPayParam(Context context, GrUserExtraData extraData, GrPayParams params) {
        // The token is null before login; userID and username are then omitted and the rest of the
        // order is still built.
        GrTokenBean token = GrSDK.getInstance().getUToken();
        JSONObject json = new JSONObject();
        try {
            if (token != null) {
                json.put("userID", token.getUserID());
                json.put("username", token.getUsername());
            }
            // params must be non-null. Role fields always come from the pay parameters, while
            // roleCreateTime and moneyNum are added only when reported role data is passed in.
            json.put("productId", params.getProductId());
            json.put("productName", params.getProductName());
            json.put("productDesc", params.getProductDesc());
            json.put("price", params.getPrice());
            json.put("buyNum", params.getBuyNum());
            json.put("serverId", params.getServerId());
            json.put("serverName", params.getServerName());
            json.put("roleId", params.getRoleId());
            json.put("roleName", params.getRoleName());
            json.put("roleLevel", params.getRoleLevel());
            json.put("vip", params.getVip());
            json.put("extension", params.getExtension());
            json.put("game_version", AppUtils.getSolsavioGameVersion(context));
            if (extraData != null) {
                json.put("roleCreateTime", extraData.getRoleCreateTime());
                json.put("moneyNum", extraData.getMoneyNum());
            }
        } catch (JSONException e) {
            LogUtil.e("getThirdPayParam:" + e);
        }
        return json.toString();
    }
}
