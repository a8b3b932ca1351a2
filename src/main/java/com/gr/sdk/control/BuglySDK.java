/*
 * Connects the GRCrash plugin interface to Bugly crash reporting through one lazily created shared
 * instance. initCrashReport reads the Bugly app id and an optional server URL from the SDK params,
 * then starts Bugly with a strategy carrying the channel and a version tagged with the game id.
 * The identity methods set Bugly's user id, so the most recent call decides it; setOaid falls back
 * to the imei saved by setDeviceID, so setDeviceID must run first.
 */
package com.gr.sdk.control;

import android.text.TextUtils;

import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.pluginInterface.GRCrash;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.Util;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglySDK implements GRCrash {

    private static BuglySDK mInstance;
    private String imei;

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static BuglySDK getInstance() {
        if (mInstance == null) {
            mInstance = new BuglySDK();
        }
        return mInstance;
    }

    @Override
    public void login(String openid) {
        CrashReport.setUserId(openid);
    }

    @Override
    public void logout() {
        CrashReport.setUserId(null);
    }

    @Override
    public void setDeviceID(String imei) {
        this.imei = imei;
        CrashReport.setUserId(imei);
    }

    /**
     * 传输厂商给的oaid
     *
     * @param oaid 厂商给的oaid，空则上传imei
     */
    @Override
    public void setOaid(String oaid) {
        if (oaid == null) {
            return;
        }
        // Empty or placeholder oaids fall back to the saved imei, which is still null if
        // setDeviceID was never called.
        if (oaid.equals("")|| oaid.equals("_solsavio_")|| oaid.equals("null_solsavio_null")) {
            CrashReport.setUserId(imei);
        } else {
            CrashReport.setUserId(oaid);
        }
    }

    @Override
    public void initCrashReport() {
        LogUtil.i("bugly init sdk");
        String appId = GrSDK.getInstance().getSDKParams().getString("Bugly_AppID");

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(GrSDK.getInstance().getApplication());
        strategy.setAppChannel("" + GrSDK.getInstance().getCurrChannel());
        String gameId = "";
        try {
            // If reading the metadata throws, gameId stays empty, so version "1.0" becomes "1.0_".
            gameId = "" + Util.getIntFromMateData(GrSDK.getInstance().getApplication(), "SOLSAVIO_GAME_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        strategy.setAppVersion(GrControlCenter.getInstance().getVersion() + "_" + gameId);
        strategy.setAppReportDelay(1000);
        // 上报地址(可选配置, 没有时用Bugly默认地址)
        String serverUrl = GrSDK.getInstance().getSDKParams().getString("Bugly_ServerUrl");
        if (!TextUtils.isEmpty(serverUrl)) {
            CrashReport.setServerUrl(serverUrl);
        }

        // The server URL is set before this call so the first reports use it; false turns off
        // Bugly's debug mode.
        CrashReport.initCrashReport(GrSDK.getInstance().getApplication(), appId, false,strategy);
        LogUtil.i("bugly init sdk end" + appId);
    }

    @Override
    public boolean isSupportMethod(final String methodName) {
        // Reports every method name as unsupported.
        return false;
    }
}
