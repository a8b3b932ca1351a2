/*
 * Builds and sends the account requests of the SDK's login flow: platform state, password login,
 * registration, fast registration, history lookup, phone binding, password recovery and change,
 * and logout. Every method follows one pattern: it fills a parameter map from the shared
 * GrBaseInfo settings, PhoneModel device fields and the caller's arguments, then posts it through
 * XUtilsManager to a path under GrSDK's domain. Most requests start from a copy of
 * getSignBaseMap() and end with putAll(getBaseMap()). Results come back through the caller's
 * HttpCallBack, typed by the bean class passed with each request. Only logout wraps the callback
 * to turn the server reply into a status code.
 */
package com.solsavio.sdk.service;

import android.content.Context;
import android.os.Build;

import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.bean.FastRegResult;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.HistoryLoginResult;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.bean.RegisterModel;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.PhoneUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance, reached through getInstance(), issues every request; it holds no
 * per-request state, so each call stands alone.
 */
public class LoginService extends BaseService {

    /**
     * Stays null until the first getInstance() call creates the object.
     */
    private static LoginService mInstance;

    private LoginService() {
    }

    /**
     * Creates the instance on the first call and returns that same object on each later call.
     */
    public static LoginService getInstance() {
        if (null == mInstance) {
            mInstance = new LoginService();
        }
        return mInstance;
    }


    /**
     * Asks /user/state.php for the login platform state, signing the request itself instead of
     * starting from getSignBaseMap().
     */
    public void getLoginPlatform(Context context, int reqId, HttpCallBack callBack) {
        /**
         * time        10位时间戳
         *
         * sign        md5(appid + time + 渠道号)
         */

        long time = System.currentTimeMillis() / 1000;

        String appid = GrBaseInfo.getInstance().getAppId();
        String channelId = GrBaseInfo.getInstance().getChannelId();
        String version = AppUtils.getSolsavioGameVersion(context);
        // Appending "" turns a null metadata value into the text "null" rather than passing null
        // into the map.
        String channelkey = Util.getStringFromMateData(context, "SOLSAVIO_CHANNEL_KEY") + "";


        // The sign is the MD5 of appid, the seconds timestamp and the channel id joined with no
        // separators; for example, appid "10", time 1700000000 and channel "3" hash the string
        // "1017000000003".
        String sign = MD5Util.getMD5String(appid + time + channelId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sign", sign);
        params.put("do", "login");
        params.put("appid", appid);
        params.put("platform", channelId);
        params.put("time", time);
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId());
        params.put("site_id", GrBaseInfo.getInstance().getSiteId());
        params.put("channelkey", channelkey);
        params.put("gameVersion", version);
        params.put("uuid", PhoneModel.device_id);
        params.put("oaid", Util.getMSADeviceParams());

        String url = GrSDK.getInstance().getDomain() + "/user/state.php";
        // Unlike the other requests, this one uses the asynchronous post with no result bean, so
        // the callback gets the raw reply; the flag sent is the negation of GrSDK's backup
        // setting.
        XUtilsManager.getInstance().postAsynHttp(reqId, url, params, !GrSDK.getInstance().getBackup(), callBack);
    }


    /**
     * Password login: the response is parsed as LoginReturn, and a null pwd throws on the length
     * check before anything is sent.
     */
    public void login(Context context, int reqId, String uname, String pwd, HttpCallBack callBack) {
        int type = 1;
        // A 32-character password, the length of an MD5 hex string, is sent as type 2; any other
        // length, such as an 8-character plain password, stays type 1.
        if (pwd.length() == 32) {
            type = 2;
        }
        String version = AppUtils.getSolsavioGameVersion(context);
        String channelkey = Util.getStringFromMateData(context, "SOLSAVIO_CHANNEL_KEY") + "";
        // The sign map is copied, so the map returned by getSignBaseMap() is never changed by the
        // puts below.
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "login");
        params.put("uname", uname);
        params.put("pwd", pwd);
        params.put("uuid", encryptUDID());
        params.put("type", type);
        params.put("agentid", GrBaseInfo.getInstance().getAgentId());
        params.put("siteid", GrBaseInfo.getInstance().getSiteId());
        params.put("version", version);
        // Here channelID carries the SOLSAVIO_CHANNEL_KEY metadata value, while the other requests
        // in this class send GrBaseInfo's channel id under that key.
        params.put("channelID", channelkey);
        params.put("electric", PhoneUtil.getBattery(context));
        params.put("game_version", version);
        params.put("model", PhoneModel.device_model);
        params.put("screen_resolution", PhoneModel.screen_resolution);
        params.put("system", PhoneModel.system);
        params.put("processor_model", PhoneModel.processor_model);
        // Added last, so any key in the base map replaces an entry of the same name set above.
        params.putAll(getBaseMap());

        XUtilsManager.getInstance().postHttp(reqId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, LoginReturn.class, callBack);
    }

    /**
     * Account registration with reg_type "1", parsed as RegisterModel. Unlike login, it reports
     * the version from PhoneModel.app_version and the model from Build.MODEL.
     */
    public void register(Context context, int reqId, String uname, String pwd, HttpCallBack callBack) {
        String channelId = GrBaseInfo.getInstance().getChannelId();
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "reg");
        params.put("uname", uname);
        params.put("pwd", pwd);
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId());
        //唯一id
        params.put("uuid", encryptUDID());
        params.put("placeid", GrBaseInfo.getInstance().getSiteId());
        params.put("reg_type", "1");
        params.put("agentid", GrBaseInfo.getInstance().getAgentId());
        // cplaceid and adid are always sent empty, and server_id is always "1".
        params.put("cplaceid", "");
        params.put("siteid", GrBaseInfo.getInstance().getSiteId());
        params.put("adid", "");
        params.put("server_id", "1");
        params.put("game_version", PhoneModel.app_version);
        params.put("channelID", channelId);
        params.put("model", Build.MODEL);
        params.put("screen_resolution", PhoneModel.screen_resolution);
        params.put("system", PhoneModel.system);
        //手机电量
        params.put("electric", PhoneUtil.getBattery(context));
        params.put("processor_model", PhoneModel.processor_model);
        params.put("os", "android");
        params.putAll(getBaseMap());

        XUtilsManager.getInstance().postHttp(reqId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, RegisterModel.class, callBack);
    }

    /**
     * Looks up the accounts tied to this device by sending its encrypted UDID; the reply is parsed
     * as HistoryLoginResult.
     */
    public void getHistoryAccount(Context context, int reqId, HttpCallBack callBack) {
        String channelId = GrBaseInfo.getInstance().getChannelId();
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("os", "android");
        params.put("uuid", encryptUDID());
        // The channel id is sent twice, as mtype and as channelID.
        params.put("mtype", GrBaseInfo.getInstance().getChannelId());
        params.put("channelID", channelId);
        params.put("do", "getuuid");
        params.putAll(getBaseMap());

        XUtilsManager.getInstance().postHttp(reqId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, HistoryLoginResult.class, callBack);
    }

    /**
     * Asks for a phone-binding code. The account name comes from the value saved under
     * "solsavio_account", not from the caller, and the current session id goes along as phpsessid.
     */
    public void getPhoneCode(int reqId, String phone, HttpCallBack callBack) {
        String uname = SPUtil.getString("solsavio_account");
        String channelId = GrBaseInfo.getInstance().getChannelId();
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "bind_phone_code");
        params.put("os", "android");
        params.put("uname", uname);
        params.put("phone", phone);
        params.put("phpsessid", GrBaseInfo.getInstance().getSessionObj().getSessionid());
        params.put("channelID", channelId);
        params.putAll(getBaseMap());

        XUtilsManager.getInstance().postHttp(reqId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, CommenHttpResult.class, callBack);
    }

    /**
     * Sends the code for phone binding. It does not use getSignBaseMap() and builds its own sign
     * instead.
     */
    public void bindPhone(int reqId, String code, HttpCallBack callBack) {
        // Milliseconds are used here, whereas getLoginPlatform sends a seconds timestamp.
        long time = System.currentTimeMillis();
        String appid = GrBaseInfo.getInstance().getAppId();
        String channelId = GrBaseInfo.getInstance().getChannelId();
        String key = String.format("YOUR_SECRET_KEY#%s#YOUR_SECRET_KEY1", appid);
        // The sign is the MD5 of the formatted key, which wraps the appid, followed directly by
        // the millisecond time; the same time value is sent so the two can be matched.
        String sign = MD5Util.getMD5String(key + time);
        Map<String, Object> params = new HashMap<>();
        params.put("sign", sign);
        params.put("time", time);
        params.put("do", "bind_phone");
        params.put("os", "android");
        params.put("code", code);
        params.put("appid", appid);
        params.put("phpsessid", GrBaseInfo.getInstance().getSessionObj().getSessionid());
        params.put("channelID", channelId);
        params.putAll(getBaseMap());

        XUtilsManager.getInstance().postHttp(reqId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, CommenHttpResult.class, callBack);
    }

    /**
     * Sets newpwd for uname through the mobile reset action. The request carries no code or
     * session id, only the signed base fields.
     */
    public void findPassword(int reqId, String uname, String newpwd, HttpCallBack callBack) {
        String channelId = GrBaseInfo.getInstance().getChannelId();
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "getpwd_mobile_reset");
        params.put("uname", uname);
        params.put("newpwd", newpwd);
        params.put("os", "android");
        params.put("channelID", channelId);
        params.putAll(getBaseMap());

        XUtilsManager.getInstance().postHttp(reqId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, CommenHttpResult.class, callBack);
    }

    /**
     * Asks for a registration code for the given phone number; no account name or device fields
     * are sent.
     */
    public void phoneRegisterCode(int reqId, String phone, HttpCallBack callBack) {
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "get_reg_phone_code");
        params.put("phone", phone);
        params.put("os", "android");
        params.putAll(getBaseMap());

        XUtilsManager.getInstance().postHttp(reqId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, CommenHttpResult.class, callBack);
    }

    /**
     * Asks for a password-recovery code for the account and phone pair.
     */
    public void findPasswordCode(int reqId, String uname, String phone, HttpCallBack callBack) {
        String channelId = GrBaseInfo.getInstance().getChannelId();
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "getpwd_mobile_code");
        params.put("uname", uname);
        params.put("phone", phone);
        params.put("os", "android");
        params.put("channelID", channelId);
        params.putAll(getBaseMap());

        XUtilsManager.getInstance().postHttp(reqId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, CommenHttpResult.class, callBack);
    }

    /**
     * Sends the recovery code with the same uname and phone so the server can check it; the reply
     * is parsed as CommenHttpResult.
     */
    public void findPasswordCodeCheck(int reqId, String uname, String phone, String code, HttpCallBack callBack) {
        String channelId = GrBaseInfo.getInstance().getChannelId();
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "getpwd_mobile_check_back");
        params.put("uname", uname);
        params.put("code", code);
        params.put("os", "android");
        params.put("phone", phone);
        params.put("channelID", channelId);
        params.putAll(getBaseMap());

        XUtilsManager.getInstance().postHttp(reqId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, CommenHttpResult.class, callBack);
    }

    /**
     * Phone registration with reg_type "2", carrying the received code, the chosen name and
     * password, and the device UDID; parsed as RegisterModel.
     */
    public void phoneRegister(int reqId, String uname, String pwd, String code, HttpCallBack callBack) {
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("code", code);
        params.put("pwd", pwd);
        params.put("uname", uname);
        params.put("do", "reg_phone");
        params.put("os", "android");
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId());
        params.put("placeid", GrBaseInfo.getInstance().getSiteId());
        params.put("uuid", encryptUDID());
        params.put("reg_type", "2");
        params.putAll(getBaseMap());

        XUtilsManager.getInstance().postHttp(reqId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, RegisterModel.class, callBack);
    }

    /**
     * Ends the server-side session for the current uid and user name. The caller gets a status
     * code in place of the parsed bean.
     */
    public void logout(Context context, final int reqId, final HttpCallBack httpCallBack) {
        String channelId = GrBaseInfo.getInstance().getChannelId();
        String uId = GrBaseInfo.getInstance().getSessionObj().getUid();
        String uName = GrBaseInfo.getInstance().getSessionObj().getUname();
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        // The platform value is the fixed "GR", not the channel id.
        params.put("platform", "GR");
        params.put("uid", uId);
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId());
        params.put("site_id", GrBaseInfo.getInstance().getSiteId());
        params.put("os", "android");
        params.put("do", "unlogin");
        params.put("uuid", encryptUDID());
        params.put("user_name", uName);
        params.put("channelID", channelId);
        params.putAll(getBaseMap());

        // The inner callback replaces the caller's, so the caller never sees the CommenHttpResult
        // itself.
        XUtilsManager.getInstance().postHttp(reqId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, CommenHttpResult.class, new HttpCallBack() {
            @Override
            public void onResponse(int reqId, Object response) {
                try {
                    CommenHttpResult result = (CommenHttpResult) response;
                    // Only a non-null result with ret equal to 1 yields -981; a null result or any
                    // other ret yields -982.
                    if (result != null && result.getRet() == 1) {
                        httpCallBack.onResponse(reqId, -981);
                    } else {
                        httpCallBack.onResponse(reqId, -982);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    httpCallBack.onResponse(reqId, -982);
                }
            }

            @Override
            public void onFailure(int reqId, String error) {
                // The error text is dropped and an empty string is passed on.
                httpCallBack.onFailure(reqId, "");
            }
        });
    }

    /**
     * Changes the password of a logged-in account by sending the old pwd, the newpwd and the
     * current session id; the reply is parsed as CommenHttpResult.
     */
    public void changePassword(Context context, int reqId, String uname, String pwd, String newpwd, HttpCallBack callBack) {
        String channelId = GrBaseInfo.getInstance().getChannelId();
        String phpsessid = GrBaseInfo.getInstance().getSessionObj().getSessionid();
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "password");
        params.put("os", "android");
        params.put("uname", uname);
        params.put("pwd", pwd);
        params.put("newpwd", newpwd);
        params.put("phpsessid", phpsessid);
        params.put("channelID", channelId);
        params.putAll(getBaseMap());

        XUtilsManager.getInstance().postHttp(reqId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, CommenHttpResult.class, callBack);
    }

    /**
     * Fast registration: the server makes the account, returned as FastRegResult. It uses reg_type
     * "2", the same as phone registration.
     */
    public void getRandomAccount(Context context, int reqId, HttpCallBack callBack) {
        String channelId = GrBaseInfo.getInstance().getChannelId();
        Map<String, Object> params = new HashMap<>(getSignBaseMap());
        params.put("do", "fastreg");
        params.put("os", "android");
        params.put("agent_id", GrBaseInfo.getInstance().getAgentId());
        params.put("placeid", GrBaseInfo.getInstance().getSiteId());
        params.put("cplaceid", "");
        params.put("adid", "");
        params.put("server_id", "1");
        params.put("reg_type", "2");
        params.put("uuid", encryptUDID());
        params.put("model", Build.MODEL);
        params.put("system", PhoneModel.system);
        params.put("channelID", channelId);
        params.put("screen_resolution", PhoneModel.screen_resolution);
        //手机电量
        params.put("electric", PhoneUtil.getBattery(context));
        params.put("processor_model", PhoneModel.processor_model);

        // As elsewhere, base map keys applied last override any matching keys set above.
        params.putAll(getBaseMap());

        XUtilsManager.getInstance().postHttp(reqId, GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", params, FastRegResult.class, callBack);
    }
}
