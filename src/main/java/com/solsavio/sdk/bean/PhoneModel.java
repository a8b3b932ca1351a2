/*
 * Static device profile shared across the process. Every field is public static, so only one set
 * of values exists and any code can overwrite it. getBase turns six of those values into URL query
 * text.
 */
package com.solsavio.sdk.bean;

import android.net.Uri;

/**
 * 设备信息 (由 Util.setGrPhoneModel 填充)
 */
public class PhoneModel {
    public static String baseband; // 基带版本
    public static String device_id; // 设备号
    public static String device_model; // 设备型号
    public static String device_brand; // 设备品牌
    public static String system; // 系统版本
    public static String memory; // 总内存
    public static String cpu_count; // cpu核心数
    public static String remain_memory; // 剩余内存
    public static String processor_model; // cpu型号
    public static String cpu_max_frequency; // cpu最大频率
    public static String disk_size; // 磁盘空间
    public static String remain_disk_size; // 剩余磁盘空间
    public static String screen_resolution; // 分辨率
    public static String network; // 网络
    public static String app_version; // 应用版本
    public static boolean isSimulator; // 是否模拟器
    public static boolean isRoot; // 是否已root

    /**
     * 设备基本参数, 拼接在url参数之后: &device_id=..&device_model=..
     */
    public static String getBase() {
        // Each value passes through Uri.encode, so a space becomes %20. The text starts with & and
        // ends with platform=GR, so it can be appended to a URL that already has a query. The
        // system field is sent under the name system_version.
        return "&device_id=" + Uri.encode(device_id)
                + "&device_model=" + Uri.encode(device_model)
                + "&device_brand=" + Uri.encode(device_brand)
                + "&system_version=" + Uri.encode(system)
                + "&network=" + Uri.encode(network)
                + "&app_version=" + Uri.encode(app_version)
                + "&platform=GR";
    }
}
