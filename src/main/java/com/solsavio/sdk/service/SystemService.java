/*
 * Builds the request parameters for the SDK's server calls and sends each one through a single
 * XUtilsManager request. Each public method fills a HashMap from several sources: ids from
 * GrBaseInfo, session and login data from GrControlCenter or GrSDK, and device facts from
 * PhoneModel and the utility classes. Most calls go to GrSDK's main domain, where the
 * sdk_passport.php endpoint chooses its operation by the "do" value. Activation statistics, role
 * data and behaviour events go to separate domains. Three methods wrap the caller's HttpCallBack
 * so they can turn the JSON "ret" field into success or failure before the caller is told. Apart
 * from the single instance, the class keeps no state of its own; it reads static PhoneModel fields
 * and writes one of them.
 */
package com.solsavio.sdk.service;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.bean.AlreadyReadBean;
import com.solsavio.sdk.bean.CoinInfo;
import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.GiftBean;
import com.solsavio.sdk.bean.GiftCodeBean;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrUpdateBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.MsgBean;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.bean.PrivateKeyResult;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.NetWorkUtil;
import com.solsavio.sdk.utils.PhoneUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 系统服务 扩展相关服务接口
 *
 */
public class SystemService extends BaseService {
    /**
     * Holds the one shared instance. It is created lazily by getInstance and never reset.
     */
    private static SystemService mInstance;

    private SystemService() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call. The
     * check-then-assign is not synchronized.
     */
    public static SystemService getInstance() {
        if (mInstance == null) {
            mInstance = new SystemService();
        }
        return mInstance;
    }

    /**
     * 检测APP更新
     *
     * @param requestCode
     * @param userName
     * @param httpCallBack
     */
    public void checkAppUpdate(Context context, int requestCode, String userName,
                               HttpCallBack httpCallBack) {
        // Builds its own signed map and does not start from getSignBaseMap, unlike the
        // sdk_passport.php requests below.
        Map<String, Object> signMap = new HashMap<String, Object>();
        long currentTime = System.currentTimeMillis();
        String appId = GrBaseInfo.getInstance().getAppId();
        String appVersion = AppUtils.getSolsavioGameVersion(context);
        // The sign is the MD5 of version, time and app id joined with no separator, and the time
        // is in milliseconds here. For example, version "1.0", time 42 and app id "7" hash the
        // string "1.0427". The server can only check it if it joins the same three values in the
        // same order.
        String sign = MD5Util.getMD5String(appVersion + currentTime + appId);
        String imei = Util.getDeviceParams();
        signMap.put("sign", sign);
        signMap.put("time", currentTime);
        signMap.put("game_id", appId);
        signMap.put("version", appVersion);
        signMap.put("user_name", userName);
        signMap.put("imei", imei);
        // The base map is merged last, so any key it shares with the entries above replaces them,
        // because HashMap.putAll overwrites existing keys.
        signMap.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestCode,
                GrSDK.getInstance().getDomain() + "/user/version_update.php", signMap,
                GrUpdateBean.class, httpCallBack);
    }

    /**
     * 客服地址
     *
     * @param requestCode
     * @param uName
     * @param roleId
     * @param roleName
     * @param serverName
     * @param httpCallBack
     */
    public void getKfAddress(int requestCode, Context context, String uName, String roleId,
                             String roleName, String serverName, HttpCallBack httpCallBack) {
        // Sends no sign, time or base map; the request carries only the game and role fields set
        // below.
        Map<String, Object> signMap = new HashMap<String, Object>();
        String gameId = GrBaseInfo.getInstance().getAppId();
        String gameName = AppUtils.getApplicationName(context);
        signMap.put("gameid", gameId);
        // The game name read from the application label goes out with a fixed prefix. For example,
        // label "Demo" becomes "安卓-Demo".
        signMap.put("gameName", "安卓-" + gameName);
        signMap.put("userName", uName);
        signMap.put("roleId", roleId);
        signMap.put("roleName", roleName);
        // The server name field is not the server name alone: PhoneModel.getBase() is appended
        // with no separator.
        signMap.put("serverName", serverName + PhoneModel.getBase());
        XUtilsManager.getInstance().postHttp(requestCode,
                GrSDK.getInstance().getDomain() + "/api/kf.php", signMap, CustomerBean.class,
                httpCallBack);
    }

    /**
     * 标记已阅读
     *
     * @param context
     * @param requestCode
     * @param noticeId
     * @param httpCallBack
     */
    public void setMsgRead(Context context, int requestCode, String noticeId,
                           HttpCallBack httpCallBack) {
        // Starting from a copy of getSignBaseMap lets every put below override a same-named sign
        // entry. The copy also keeps the map held by the base class from being changed.
        Map<String, Object> signMap = new HashMap<String, Object>(getSignBaseMap());
        String userName = GrAPI.getInstance().grGetAccount(context);
        String userId = GrControlCenter.getInstance().getUserID(context);
        String channelId = GrBaseInfo.getInstance().getChannelId();
        String deviceId = Util.getDeviceParams();
        // The "do" value selects the sdk_passport.php operation. This method and getMsgData differ
        // only in this value and in the notice_id entry.
        signMap.put("do", "notice_read");
        signMap.put("os", "android");
        signMap.put("from", "u8");
        signMap.put("device_id", deviceId);
        signMap.put("notice_id", noticeId);
        // The session id comes from GrControlCenter here. The method named fcm reads it from
        // GrBaseInfo's session object instead.
        signMap.put("phpsessid", GrControlCenter.getInstance().getSessionId(context));
        signMap.put("username", userName);
        signMap.put("userid", userId);
        signMap.put("channelID", channelId);
        // Because getBaseMap is merged last, its entries win over any key set above, including
        // "do" or "os" if it happens to contain them.
        signMap.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestCode,
                GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", signMap,
                AlreadyReadBean.class, httpCallBack);
    }

    /**
     * 获取游戏内公告
     *
     * @param context
     * @param requestCode
     */
    public void getMsgData(Context context, int requestCode, HttpCallBack httpCallBack) {
        // Same request shape as setMsgRead, minus notice_id. The reply is bound to MsgBean instead
        // of AlreadyReadBean.
        Map<String, Object> signMap = new HashMap<String, Object>(getSignBaseMap());
        String userName = GrAPI.getInstance().grGetAccount(context);
        String userId = GrControlCenter.getInstance().getUserID(context);
        String channelId = GrBaseInfo.getInstance().getChannelId();
        String deviceId = Util.getDeviceParams();
        // The "notice" action fetches notices; "notice_read" in setMsgRead marks one as read.
        signMap.put("do", "notice");
        signMap.put("os", "android");
        signMap.put("from", "u8");
        signMap.put("device_id", deviceId);
        signMap.put("phpsessid", GrControlCenter.getInstance().getSessionId(context));
        signMap.put("username", userName);
        signMap.put("userid", userId);
        signMap.put("channelID", channelId);
        signMap.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestCode,
                GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", signMap,
                MsgBean.class, httpCallBack);
    }

    /**
     * 礼包
     *
     * @param context
     * @param httpCallBack
     */
    public void getGiftData(Context context, HttpCallBack httpCallBack) {
        // Lists gift packs for the current account. The parameters are built the same way as
        // getMsgData, with "do" set to "gamecode".
        Map<String, Object> signMap = new HashMap<String, Object>(getSignBaseMap());
        String userName = GrAPI.getInstance().grGetAccount(context);
        String userId = GrControlCenter.getInstance().getUserID(context);
        String channelId = GrBaseInfo.getInstance().getChannelId();
        String deviceId = Util.getDeviceParams();
        signMap.put("do", "gamecode");
        signMap.put("os", "android");
        signMap.put("from", "u8");
        signMap.put("device_id", deviceId);
        signMap.put("phpsessid", GrControlCenter.getInstance().getSessionId(context));
        signMap.put("username", userName);
        signMap.put("userid", userId);
        signMap.put("channelID", channelId);
        signMap.putAll(getBaseMap());
        // The request code is fixed at -101 rather than taken from the caller. Callers tell this
        // reply apart from getGiftCodeData's -100 by that value.
        XUtilsManager.getInstance().postHttp(-101,
                GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", signMap,
                GiftBean.class, httpCallBack);
    }

    /**
     * 领取礼包请求
     *
     * @param context
     * @param code
     * @param httpCallBack
     */
    public void getGiftCodeData(Context context, String code, HttpCallBack httpCallBack) {
        // Claims one gift pack. Unlike getGiftData it sends no device_id.
        Map<String, Object> signMap = new HashMap<String, Object>(getSignBaseMap());
        String userName = GrAPI.getInstance().grGetAccount(context);
        String userId = GrControlCenter.getInstance().getUserID(context);
        String channelId = GrBaseInfo.getInstance().getChannelId();
        signMap.put("do", "get_gamecode");
        signMap.put("os", "android");
        signMap.put("from", "u8");
        // The gift identifier passed as code is sent under the key "hd".
        signMap.put("hd", code);
        signMap.put("phpsessid", GrControlCenter.getInstance().getSessionId(context));
        signMap.put("username", userName);
        signMap.put("userid", userId);
        signMap.put("channelID", channelId);
        signMap.putAll(getBaseMap());
        // The request code is fixed at -100, matching neither getGiftData (-101) nor a
        // caller-chosen code.
        XUtilsManager.getInstance().postHttp(-100,
                GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", signMap,
                GiftCodeBean.class, httpCallBack);
    }

    /**
     * 获取服务端私钥
     *
     * @param context
     * @param requestCode
     * @param callBack
     */
    public void getPrivateKey(Context context, int requestCode, HttpCallBack callBack) {
        // Needs no user or session data: only the channel id, the sign base map and the base map.
        String channelId = GrBaseInfo.getInstance().getChannelId();
        Map<String, Object> signMap = new HashMap<String, Object>(getSignBaseMap());
        // The reply is bound to PrivateKeyResult, and the caller receives it through callBack.
        signMap.put("do", "getprivkey");
        signMap.put("os", "android");
        signMap.put("channelID", channelId);
        signMap.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestCode,
                GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", signMap,
                PrivateKeyResult.class, callBack);
    }

    /**
     * 获取游戏额度信息
     *
     * @param requestCode
     * @param callBack
     */
    public void getGameCoinInfo(int requestCode, Context context, HttpCallBack callBack) {
        // The smallest request in the class: the sign base map, "do" and "os", then the base map.
        // It goes to the pay endpoint, not sdk_passport.php. The context parameter is not read.
        Map<String, Object> signMap = new HashMap<String, Object>(getSignBaseMap());
        signMap.put("do", "gameInfo");
        signMap.put("os", "android");
        signMap.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestCode,
                GrSDK.getInstance().getDomain() + "/pay/sdk/index.php", signMap, CoinInfo.class,
                callBack);
    }

    /**
     * Sends one activation report as an HTTP GET to the statistics domain, with no sign and no
     * base map. Most device fields are read from static PhoneModel fields, so they hold whatever
     * was stored there before this call. The network value is current only if
     * upDataSDKBehaviorToServer or other code refreshed PhoneModel.network first.
     */
    public void activateGame(Context context, int requestCode, HttpCallBack callBack) {
        Map<String, Object> checkMap = new HashMap<String, Object>();
        String appId = GrBaseInfo.getInstance().getAppId();

        checkMap.put("ref", context.getPackageName()); // 包名
        checkMap.put("uid", GrBaseInfo.getInstance().getAgentId()); // 渠道
        checkMap.put("gid", appId); // 游戏id
        // aid, rand and type are sent as empty strings, so the keys are present but carry no
        // value.
        checkMap.put("aid", "");
        checkMap.put("sid", GrBaseInfo.getInstance().getSiteId()); // 推广点
        checkMap.put("channelID", GrBaseInfo.getInstance().getChannelId()); // 包id
        checkMap.put("rand", "");
        checkMap.put("type", "");
        // step and adagent are fixed literals on every call of this method.
        checkMap.put("step", "3");
        checkMap.put("adagent", "2");

        // The "" + prefix turns each value into a String; a null field becomes the text "null"
        // instead of a null entry.
        checkMap.put("android_version", "" + PhoneModel.system);
        checkMap.put("kernel_version", "" + Util.getKernelVersion());
        checkMap.put("battery", PhoneUtil.getBattery(context)); // 电量
        checkMap.put("game_version", PhoneModel.app_version);
        checkMap.put("oaid", "" + Util.getMSADeviceParams());
        checkMap.put("cplaceid", Util.getDeviceParams()); // 设备号
        checkMap.put("model", PhoneModel.device_model); // 设备型号，如Pixel 5
        checkMap.put("memory", PhoneModel.memory); // 总内存
        checkMap.put("remain_memory", PhoneModel.remain_memory); // 剩余内存
        checkMap.put("cpu_name", PhoneModel.processor_model); // CPU型号
        checkMap.put("cpu_count", PhoneModel.cpu_count); // 核心数
        checkMap.put("cpu_max_frequency", PhoneModel.cpu_max_frequency); // 最大频率
        checkMap.put("disk_size", PhoneModel.disk_size); // 总磁盘大小
        checkMap.put("remain_disk_size", PhoneModel.remain_disk_size); // 剩余磁盘
        checkMap.put("resolution", PhoneModel.screen_resolution); // 设备分辨率
        checkMap.put("network", PhoneModel.network); // 网络状态，如WIFI
        checkMap.put("baseband", PhoneModel.baseband); // 基带版本
        checkMap.put("platform", "GR"); // 平台标识
        checkMap.put("is_simulator", "" + PhoneModel.isSimulator); // 是否模拟器
        checkMap.put("is_root", "" + PhoneModel.isRoot); // 是否已root
        // No bean class is passed here, unlike the postHttp calls, so no response type is given
        // for the reply.
        XUtilsManager.getInstance().getHttp(requestCode,
                GrSDK.getInstance().getDomainTj() + "/tongji.php", checkMap, callBack);
    }

    /**
     * 上传用户额外信息
     *
     * @param context
     * @param requestCode
     * @param userInfo
     * @param callBack
     */
    public void upDataToServer(int requestCode, Activity context, GrUserExtraData userInfo, HttpCallBack callBack) {
        // Sends role data to the role-data domain with the caller's callback. Compared with the
        // two-argument overload, it reads screen resolution and CPU name through different
        // helpers. It also omits network, system, baseband, money and orderId.
        Map<String, Object> map = new HashMap<String, Object>();
        long nowtime = System.currentTimeMillis() / 1000;
        String appId = GrBaseInfo.getInstance().getAppId();
        String channelId = GrBaseInfo.getInstance().getChannelId();
        // The time is in seconds here, not the milliseconds used by checkAppUpdate. For example,
        // app id "12", time 345 and channel "6" give the MD5 of "123456".
        String sign = MD5Util.getMD5String(appId + nowtime + channelId);
        // 操作类型（1：创建角色 2：角色等级变化 3：选择服务器进入游戏(角色登录游戏)）
        String dataType = "" + userInfo.getDataType();
        // App ID --通过接口形式提供
        String appid = appId;
        // 推广渠道 --根据实际生产渠道
        String mtype = channelId;
        // 区服ID
        String serverID = userInfo.getServerID();

        // 区服名称
        String serverName = userInfo.getServerName();
        // 游戏用户Id
        String userId;
        // When no user token exists, user id and user name are both sent as "nologin" rather than
        // left empty.
        if (GrSDK.getInstance().getUToken() == null) {
            userId = "nologin";
        } else {
            userId = "" + GrSDK.getInstance().getUToken().getUserID();
        }
        // 角色Id
        String roleID = userInfo.getRoleID();
        // 角色名
        String roleName = userInfo.getRoleName();
        // 角色等级
        String roleLevel = userInfo.getRoleLevel();
        // 帐号余额
        String moneyNum = userInfo.getMoneyNum();
        // 用户渠道码
        String uid = GrBaseInfo.getInstance().getAgentId();
        // 站内推广小渠道标识
        String sid = GrBaseInfo.getInstance().getSiteId();
        // 设备型号
        String model = android.os.Build.MODEL;
        // 分辨率
        String screen_resolution = ScreenUtils.getScreenResolution(context);
        // 电池
        String electric = PhoneUtil.getBattery(context);
        // 处理器
        String processor_model = PhoneUtil.getCpuName(context);

        // 游戏用户名
        String user_name = "nologin";
        if (GrSDK.getInstance().getUToken() == null) {
            user_name = "nologin";
        } else {
            user_name = "" + GrSDK.getInstance().getUToken().getUsername();
        }

        // 角色职业名称
        String role_career = userInfo.getProfession();
        // 角色创建时间
        String role_create_time = "" + userInfo.getRoleCreateTime();
        // 角色战力
        String fight = "" + userInfo.getPower();

        // 角色性别1：男 2：女 0：未知
        int role_sex = 0;
        // Gender text maps to a number: "男" gives 1, "女" gives 2, and null or any other text
        // leaves 0. For example, "Male" stays 0, because only those exact two strings match.
        if (userInfo.getGender() != null) {
            if (userInfo.getGender().equals("男")) {
                role_sex = 1;
            } else if (userInfo.getGender().equals("女")) {
                role_sex = 2;
            }
        }

        // VIP等级
        String vip_level = "" + userInfo.getVip();
        // role_sex goes into the map as an int and time as a long; every other role value is a
        // String.
        map.put("sign", sign);
        map.put("time", nowtime);
        map.put("dataType", dataType);
        map.put("appid", appid);
        map.put("mtype", mtype);
        map.put("serverID", serverID);
        map.put("serverName", serverName);
        map.put("userid", userId);
        map.put("roleID", roleID);
        map.put("roleName", roleName);
        map.put("roleLevel", roleLevel);
        map.put("moneyNum", moneyNum);
        map.put("uid", uid);
        map.put("sid", sid);
        map.put("model", model);
        map.put("screen_resolution", screen_resolution);
        map.put("electric", electric);
        map.put("processor_model", processor_model);
        map.put("user_name", user_name);
        map.put("role_career", role_career);
        map.put("role_create_time", role_create_time);
        map.put("fight", fight);
        map.put("role_sex", role_sex);
        map.put("vip_level", vip_level);
        map.put("os", "android");
        // The base map is merged last and overrides any of the keys above that it also contains.
        map.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestCode,
                GrSDK.getInstance().getDomainMsdk() + "/getUserInfo.php", map, callBack);
    }

    /**
     * 上传用户额外信息
     *
     * @param context
     * @param userInfo
     */
    public void upDataToServer(Context context, GrUserExtraData userInfo) {
        // Sends the fuller role report and ignores the result, because no callback is passed.
        // Compared with the Activity overload, it adds network, system version, baseband, platform
        // coin balance and order id.
        long nowtime = System.currentTimeMillis() / 1000;

        // 操作类型（1：创建角色 2：角色等级变化 3：选择服务器进入游戏(角色登录游戏)）
        String dataType = "" + userInfo.getDataType();
        // App ID --通过接口形式提供
        String appid;
        // 推广渠道 --根据实际生产渠道
        String mtype;
        // 区服ID
        String serverID = userInfo.getServerID();

        // 区服名称
        String serverName = userInfo.getServerName();

        // 游戏用户Id
        String userid;
        if (GrSDK.getInstance().getUToken() == null) {
            userid = "nologin";
        } else {
            userid = "" + GrSDK.getInstance().getUToken().getUserID();
        }

        // 角色Id
        String roleID = userInfo.getRoleID();

        // 角色名
        String roleName = userInfo.getRoleName();

        // 角色等级
        String roleLevel = userInfo.getRoleLevel();

        // 帐号余额
        String moneyNum = userInfo.getMoneyNum();

        // ---------------------- 用于设备检测
        // 用户渠道码
        String uid;
        // 站内推广小渠道标识
        String sid;
        // 设备型号
        String model;
        // The network name is fetched fresh on each call rather than read from PhoneModel.network.
        String network = NetWorkUtil.getNetworkStateName();
        // 分辨率
        String screen_resolution;
        // 系统版本
        String system;
        // 电池
        String electric = PhoneUtil.getBattery(context);
        // 处理器
        String processor_model;
        // 基带
        String baseband;
        // 游戏用户名
        String user_name = "nologin";
        if (GrSDK.getInstance().getUToken() == null) {
            user_name = "nologin";
        } else {
            user_name = "" + GrSDK.getInstance().getUToken().getUsername();
        }

        // 角色职业名称
        String role_career = userInfo.getProfession();
        // 角色创建时间
        String role_create_time = "" + userInfo.getRoleCreateTime();
        // 角色战力
        String fight = "" + userInfo.getPower();
        // 角色性别
        int role_sex = 0;
        if (userInfo.getGender() != null) {
            if (userInfo.getGender().equals("男")) {
                role_sex = 1;
            } else if (userInfo.getGender().equals("女")) {
                role_sex = 2;
            }
        }
        // VIP等级
        String vip_level = "" + userInfo.getVip();

        // 平台币余额
        String money = "" + userInfo.getMoney();

        /**
         * orderId */
        String orderId = userInfo.getOrderId();

        appid = GrBaseInfo.getInstance().getAppId();
        mtype = GrBaseInfo.getInstance().getChannelId();
        uid = GrBaseInfo.getInstance().getAgentId();
        sid = GrBaseInfo.getInstance().getSiteId();
        model = Build.MODEL;
        // The resolution is built as width + "x" + height. For example, a 1080 by 2340 screen
        // gives "1080x2340".
        screen_resolution = ScreenUtils.getScreenWidth(context) + "x"
                + ScreenUtils.getScreenHeight(context);
        system = Build.VERSION.RELEASE;
        processor_model = PhoneModel.processor_model;
        baseband = PhoneUtil.getBaseband_Ver();
        // Same MD5 rule as the other overload: app id, then time in seconds, then channel id,
        // joined with no separator.
        String sign = MD5Util.getMD5String(GrBaseInfo.getInstance().getAppId() + nowtime
                + GrBaseInfo.getInstance().getChannelId());
        Map<String, Object> signMap = new HashMap<String, Object>();
        signMap.put("sign", sign);
        signMap.put("time", nowtime);
        signMap.put("dataType", dataType);
        signMap.put("appid", appid);
        signMap.put("mtype", mtype);
        signMap.put("serverID", serverID);
        signMap.put("serverName", serverName);
        signMap.put("userid", userid);
        signMap.put("roleID", roleID);
        signMap.put("roleName", roleName);
        signMap.put("roleLevel", roleLevel);
        signMap.put("moneyNum", moneyNum);
        signMap.put("uid", uid);
        signMap.put("sid", sid);
        signMap.put("model", model);
        signMap.put("network", network);
        signMap.put("screen_resolution", screen_resolution);
        signMap.put("system", system);
        signMap.put("electric", electric);
        signMap.put("processor_model", processor_model);
        signMap.put("baseband", baseband);
        signMap.put("user_name", user_name);
        signMap.put("role_career", role_career);
        signMap.put("role_create_time", role_create_time);
        signMap.put("fight", fight);
        signMap.put("role_sex", role_sex);
        signMap.put("vip_level", vip_level);
        signMap.put("money", money);
        // Appending "" turns a null order id into the four-letter string "null" instead of a null
        // value.
        signMap.put("orderId", orderId + "");
        signMap.put("os", "android");
        signMap.putAll(getBaseMap());
        // Uses the fixed Constants.UP_DATA request code and the four-argument postHttp with no
        // callback, so nothing reports success or failure back from this method.
        XUtilsManager.getInstance().postHttp(Constants.UP_DATA,
                GrSDK.getInstance().getDomainMsdk() + "/getUserInfo.php", signMap, null);
    }

    /**
     * 上传 SDK 相关信息统计
     *
     * @param requestCode
     * @param actionId    动作id
     * @param did
     * @param ext
     * @param callBack
     */
    public void upDataSDKBehaviorToServer(int requestCode, int actionId, String did, String ext, HttpCallBack callBack) {
        // Reports one SDK action to the event endpoint. There is no sign and no base map; identity
        // fields come straight from GrBaseInfo, the login state and PhoneModel.
        Map<String, Object> map = new HashMap<String, Object>();
        long nowtime = System.currentTimeMillis() / 1000;
        // Writes the current network name into the static PhoneModel.network. Any later reader,
        // such as activateGame, sees this refreshed value.
        PhoneModel.network = NetWorkUtil.getNetworkStateName();
        String userId = "0";
        String userName = "null";
        // 是否已登录
        if (GrControlCenter.getInstance().isLogin()) {
            // 用户id
            userId = "" + GrSDK.getInstance().getUToken().getUserID();
            // 用户名
            userName = "" + GrSDK.getInstance().getUToken().getUsername();
        }
        // When isLogin() is false, uid is sent as "0" and user_name as the text "null". When it is
        // true, both come from GrSDK's user token.
        map.put("uid", userId);
        map.put("user_name", userName);
        map.put("platform", "GR");
        map.put("device_id", PhoneModel.device_id);
        // 渠道id
        map.put("channel_id", GrBaseInfo.getInstance().getChannelId());
        // 游戏id
        map.put("game_id", GrBaseInfo.getInstance().getAppId());
        // 代理id
        map.put("agent_id", GrBaseInfo.getInstance().getAgentId());
        // 站内子渠道id
        map.put("site_id", GrBaseInfo.getInstance().getSiteId());
        map.put("device_brand", PhoneModel.device_brand);
        map.put("device_model", PhoneModel.device_model);
        map.put("os", "android");
        map.put("system_version", PhoneModel.system);
        map.put("network", PhoneModel.network);
        map.put("app_version", PhoneModel.app_version);
        map.put("oaid", Util.getMSADeviceParams());
        map.put("memory", PhoneModel.memory);
        map.put("remain_memory", PhoneModel.remain_memory);
        map.put("cpu_name", PhoneModel.processor_model);
        map.put("cpu_count", PhoneModel.cpu_count);
        map.put("cpu_max_frequency", PhoneModel.cpu_max_frequency);
        map.put("disk_size", PhoneModel.disk_size);
        map.put("remain_disk_size", PhoneModel.remain_disk_size);
        map.put("resolution", PhoneModel.screen_resolution);
        map.put("sdk_action_id", actionId);
        map.put("sdk_action_time", nowtime);
        // Null and empty did or ext both go out as "", so the keys are always present with a
        // non-null value.
        map.put("did", TextUtils.isEmpty(did) ? "" : did);
        map.put("ext", TextUtils.isEmpty(ext) ? "" : ext);
        XUtilsManager.getInstance().postHttp(requestCode,
                GrSDK.getInstance().getDomainMsdk() + "/event.php", map, callBack);
    }

    /**
     * 防沉迷认证
     * setFcm
     */
    public void fcm(Context context, final String trueName, final String idCard,
                    final HttpCallBack httpCallBack) {
        // Sends the real name and ID card number with "do" set to "setFcm". This map gets no base
        // map merged, unlike most sdk_passport.php requests.
        Map<String, Object> signMap = new HashMap<String, Object>(getSignBaseMap());
        signMap.put("idcard", idCard);
        signMap.put("truename", trueName);
        signMap.put("do", "setFcm");
        // The session id is read through GrBaseInfo's session object. That object must exist
        // before this call, because its getter is called directly.
        signMap.put("phpsessid", GrBaseInfo.getInstance().getSessionObj().getSessionid());
        signMap.put("channelID", GrBaseInfo.getInstance().getChannelId());
        signMap.put("uuid", PhoneModel.device_id);
        signMap.put("oaid", Util.getMSADeviceParams());
        signMap.put("game_version", AppUtils.getSolsavioGameVersion(context));

        // The request code is fixed at -1. The wrapper callback below decides success from the
        // JSON body before the caller's callback runs.
        XUtilsManager.getInstance().postHttp(-1,
                GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", signMap,
                new HttpCallBack() {
                    @Override
                    public void onFailure(int requestCode, String msg) {
                        httpCallBack.onFailure(requestCode, msg);
                    }

                    @Override
                    public void onResponse(int requestCode, Object result) {
                        try {
                            // The result is cast to String; a non-String result throws
                            // ClassCastException, which the catch below turns into a failure.
                            JSONObject jsonObject = new JSONObject((String) result);
                            int ret = jsonObject.getInt("ret");
                            // On ret == 1 the caller gets the int "status" value as the result. If
                            // that key is missing, getInt throws and the catch reports failure
                            // instead.
                            if (ret == 1) {
                                int status = jsonObject.getInt("status");
                                httpCallBack.onResponse(requestCode, status);
                            } else {
                                // -100 时提示服务端返回的错误信息
                                if (ret == -100) {
                                    ToastUtils.toastShow(jsonObject.optString("msg"));
                                }
                                // Every ret other than 1 reaches the caller as a failure with an
                                // empty message. For -100 the server's msg has already been shown
                                // as a toast.
                                httpCallBack.onFailure(requestCode, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse or cast errors reach the caller as a failure that carries the
                            // exception message.
                            httpCallBack.onFailure(requestCode, e.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取注册开关
     * <p>
     * 返回
     * data{
     * state 1正常
     * <p>
     * }
     * ret 1成功
     *
     * @param requestCode
     * @param context
     * @param httpCallBack
     */
    public void getRegisterProtocolState(int requestCode, Context context,
                                         final HttpCallBack httpCallBack) {
        // Asks whether registration is enabled and stores the phone-registration flag under
        // REGISTER_PHONE_STATE as a side effect. That flag is true only when ret is 1 and
        // data.mobile_reg_state is 1; every failure path writes false.
        Map<String, Object> signMap = new HashMap<String, Object>(getSignBaseMap());
        signMap.put("do", "getRegisterProtocolState");
        signMap.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestCode,
                GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", signMap,
                new HttpCallBack() {
                    @Override
                    public void onFailure(int requestCode, String msg) {
                        // A transport failure also clears the stored flag, so a stale true from an
                        // earlier call does not survive.
                        SPUtil.share("REGISTER_PHONE_STATE", false);
                        httpCallBack.onFailure(requestCode, msg);
                    }

                    @Override
                    public void onResponse(int requestCode, Object result) {
                        try {
                            String json = (String) result;
                            JSONObject jsonObject = new JSONObject(json);
                            int ret = jsonObject.getInt("ret");
                            if (ret == 1) {
                                // state is read before mobile_reg_state. If either key is missing,
                                // getInt throws, and the catch stores false and reports failure.
                                JSONObject data = jsonObject.getJSONObject("data");
                                int state = data.getInt("state");
                                // 专门用来存储手机注册协议
                                SPUtil.share("REGISTER_PHONE_STATE",
                                        data.getInt("mobile_reg_state") == 1);
                                // The flag is already saved at this point. For example, state 0
                                // with mobile_reg_state 1 stores true but still calls onFailure.
                                if (state == 1) {
                                    // 注册协议开启状态 1协议开启状态，
                                    httpCallBack.onResponse(requestCode, "");
                                } else {
                                    httpCallBack.onFailure(requestCode, "");
                                }

                            } else {
                                // A non-1 ret stores false as well, so the flag can only be true
                                // after a fully successful reply.
                                SPUtil.share("REGISTER_PHONE_STATE", false);
                                httpCallBack.onFailure(requestCode, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On a parse or cast error the flag is reset to false before failure
                            // is reported, so the stored flag and the callback result agree.
                            SPUtil.share("REGISTER_PHONE_STATE", false);
                            httpCallBack.onFailure(requestCode, e.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取游戏绑定礼包开关
     * 返回 data{
     * state 1正常
     * }
     * ret 1成功
     *
     * @param requestCode
     * @param context
     * @param httpCallBack
     */
    public void getGameBindPhoneGiftRule(int requestCode, Context context,
                                         final HttpCallBack httpCallBack) {
        // Checks whether the bind-phone gift is enabled. Unlike getRegisterProtocolState, it
        // stores nothing and only maps the reply onto the caller's callback.
        Map<String, Object> signMap = new HashMap<String, Object>(getSignBaseMap());
        signMap.put("do", "getGameBindPhoneGiftRule");
        signMap.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(requestCode,
                GrSDK.getInstance().getDomain() + "/user/sdk_passport.php", signMap,
                new HttpCallBack() {
                    @Override
                    public void onFailure(int requestCode, String msg) {
                        httpCallBack.onFailure(requestCode, msg);
                    }

                    @Override
                    public void onResponse(int requestCode, Object result) {
                        try {
                            String json = (String) result;
                            JSONObject jsonObject = new JSONObject(json);
                            int ret = jsonObject.getInt("ret");
                            // Success needs both ret == 1 and data.state == 1. For example, ret 1
                            // with state 0 calls onFailure with an empty message.
                            if (ret == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                int state = data.getInt("state");
                                // The success result is always an empty string; the caller learns
                                // only that the switch is on, not any data from the reply.
                                if (state == 1) {
                                    // 绑定礼包开启状态
                                    httpCallBack.onResponse(requestCode, "");
                                } else {
                                    httpCallBack.onFailure(requestCode, "");
                                }
                            } else {
                                httpCallBack.onFailure(requestCode, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            httpCallBack.onFailure(requestCode, e.getMessage());
                        }
                    }
                });
    }
}
