/*
 * Single facade for game code. Every method forwards to GrConnectSDK, except grGetAccount, which
 * asks GrControlCenter. grSetGamePlayerInfo uses both: it fetches the account first, then calls
 * GrConnectSDK.
 */
package com.solsavio.sdk;

import android.app.Activity;
import android.content.Context;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.control.GrControlCenter;

/**
 * 游戏与界面使用的接口, 转发到GrConnectSDK
 */
public class GrAPI {

    // 获取订单状态, 4 为订单流程已结束
    public static int GETORDER_STATU = 0;

    /**
     * Created lazily by getInstance; the instance holds no state of its own, so each call only
     * delegates.
     */
    private static GrAPI instance;

    private GrAPI() {
    }

    public static GrAPI getInstance() {
        if (instance == null) {
            instance = new GrAPI();
        }
        return instance;
    }

    public void grLogin(Activity activity) {
        GrConnectSDK.getInstance().sdkLogin(activity);
    }

    public void grLogout(Activity activity) {
        GrConnectSDK.getInstance().sdkLogout(activity);
    }

    public void grExit(Activity activity) {
        GrConnectSDK.getInstance().sdkExit(activity);
    }

    public void grPay(Activity activity, GrPayParams params) {
        GrConnectSDK.getInstance().sdkPay(activity, params);
    }

    public void grSubmitExtendData(Activity activity, GrUserExtraData extraData) {
        GrConnectSDK.getInstance().submitExtendData(activity, extraData);
    }

    /**
     * 设置玩家信息, 刷新客服地址
     */
    public void grSetGamePlayerInfo(Activity activity, String roleId, String roleName, String serverName) {
        // The account is looked up from the activity on every call and passed first, followed by
        // the role and server names.
        GrConnectSDK.getInstance().getKfAddress(grGetAccount(activity), roleId, roleName, serverName);
    }

    public String grGetAccount(Context context) {
        return GrControlCenter.getInstance().getAccount(context);
    }

    public void grUploadSDKBehavior(int type) {
        // The one-argument form sends null for did.
        GrConnectSDK.getInstance().uploadSDKBehavior(type, null);
    }

    public void grUploadSDKBehavior(int type, String did) {
        GrConnectSDK.getInstance().uploadSDKBehavior(type, did);
    }
}
