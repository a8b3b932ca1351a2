/*
 * Holds request path constants and builds the parts of each request: a map of device parameters, a
 * signature map stamped with the current time, and the UDID encrypted with RSA and encoded as
 * Base64. The helpers read shared static state from PhoneModel and GrBaseInfo, which must be
 * filled in before they are called. Each map helper returns a new map.
 */
package com.solsavio.sdk.service;

import android.text.TextUtils;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.net.utils.RuntimeContext;
import com.solsavio.sdk.utils.Base64Util;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class BaseService {
    /**
     * Template for the signing input: the app id replaces %s, and getSignBaseMap appends the
     * millisecond timestamp before hashing.
     */
    public static final String KEY = "YOUR_SIGN_KEY_PREFIX#%s#YOUR_SIGN_KEY_SUFFIX";

    protected static final String BASE_URL = "/user/sdk_passport.php";// 接口

    protected static final String BASE_DATAUP_URL = "/getUserInfo.php";// 数据上传（角色级别）

    protected static final String KF_ADDRESS_URL = "/api/kf.php";// 客服地址

    protected static final String PAY_WFT_WAY = "/user/p_change.php";// 微付通订单方式

    protected static final String BASE_PLATFORMSTATE = "/user/state.php";// 平台状态

    protected static final String UPDATE_URL = "/user/version_update.php";// 升级接口

    protected static final String TONGJI_URL = "/tongji.php";// 统计上传

    protected static final String BASE_SDK_BEHAVIOR_UP_URL = "/event.php";

    protected static final String BASE_PAY_URL = "/pay/sdk/index.php";

    protected static final String GETORDER_URL = "/pay/sdk/getOrderID.php";

    protected static final String GET_TOKEN_URL = "/user/getToken/index.php";

    public static final String BASE_PAY_CALLBACK_URL = "/api/get_order_state.php";

    /**
     * Values are read from PhoneModel's static fields at call time, so unset fields go out as
     * whatever they hold, possibly null.
     */
    protected Map<String, Object> getBaseMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        // -----基本参数
        map.put("baseband", PhoneModel.baseband); // 基带信息
        map.put("device_id", PhoneModel.device_id); // UUID
        map.put("device_model", PhoneModel.device_model); // 手机型号
        map.put("device_brand", PhoneModel.device_brand); // 设备品牌
        map.put("system_version", PhoneModel.system); // 系统版本
        // This is the only entry computed by a call rather than read from a field.
        map.put("oaid", Util.getMSADeviceParams()); // msa_id
        map.put("memory", PhoneModel.memory);
        map.put("cpu_count", PhoneModel.cpu_count); // cpu核心数
        map.put("remain_memory", PhoneModel.remain_memory); // 剩余内存
        map.put("cpu_name", PhoneModel.processor_model); // cpu名称
        map.put("cpu_max_frequency", PhoneModel.cpu_max_frequency); // cpu最大频率
        map.put("disk_size", PhoneModel.disk_size); // 磁盘空间
        map.put("remain_disk_size", PhoneModel.remain_disk_size); // 剩余磁盘空间
        map.put("resolution", PhoneModel.screen_resolution); // 分辨率
        map.put("network", PhoneModel.network); // 网络
        map.put("app_version", PhoneModel.app_version); // 应用版本
        map.put("platform", "GR");
        return map;
    }

    protected Map<String, Object> getSignBaseMap() {
        Map<String, Object> signMap = new HashMap<String, Object>();
        // The hash and the time field must use this one reading. Example: app id 42 at time 1000
        // hashes format(KEY, 42) + "1000".
        long time = System.currentTimeMillis();
        String signKey = String.format(KEY, GrBaseInfo.getInstance().getAppId()) + time;
        signKey = MD5Util.getMD5String(signKey);
        signMap.put("sign", signKey);
        signMap.put("time", time);
        signMap.put("appid", GrBaseInfo.getInstance().getAppId());

        return signMap;
    }

    /**
     * Encrypts the UDID with the stored key using RSA/ECB/PKCS1Padding. On any failure, including
     * a null key or an empty UDID, it prints the stack trace and returns "".
     */
    protected String encryptUDID() {
        String encryptedUDID = "";
        try {
            if (GrBaseInfo.getInstance().getPrivateKey() == null) {
                throw new IllegalArgumentException("私钥不能为空");
            }
            if (TextUtils.isEmpty(GrBaseInfo.getInstance().getUdId())) {
                throw new IllegalArgumentException("UDID不能为空");
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, GrBaseInfo.getInstance().getPrivateKey());
            // getBytes uses the default charset. Under PKCS#1 padding the input must fit within
            // the key size minus 11 bytes, or doFinal throws.
            byte[] enBytes = cipher.doFinal(GrBaseInfo.getInstance().getUdId().getBytes());
            RuntimeContext.writeDebugMsg("SolsavioSDK", new String(enBytes));
            // Base64编码
            encryptedUDID = Base64Util.encode(enBytes);
            RuntimeContext.writeDebugMsg("SolsavioSDK", "encrypted:" + encryptedUDID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedUDID;
    }
}
