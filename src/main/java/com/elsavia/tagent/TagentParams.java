/*
 * Static holder of app, device and network fields, each formatted as a "name=value`" segment for
 * upload payloads. init stores the context and target SDK and warms the IP/user-agent value and
 * Codec's identifiers. The setters store values from the config. getParam maps a field name to its
 * value and caches CPU ABI, total memory, app version, IP/user agent, network type and APN after
 * they are first read. reset clears only the network caches and DeviceInfo.activeNetwork, so the
 * next lookup reads them again. Context-based names need init to have run, since context is unset
 * before that.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elsavia.tool.DeviceInfo;

public class TagentParams {

    private static String appId;
    private static String appName;
    private static String appChannel;
    private static String userId;
    private static String sdkVersion;

    private static PackageInfo packageInfo;
    private static Context context;
    private static String cpuInfo;

    /**
     * -2 means "not read yet", so memory is queried only once.
     */
    private static long totalMemory = -2;
    /**
     * Stays -1 if reading the application info throws, which is then reported as "tsdk=-1".
     */
    private static int targetSdkVersion = -1;
    private static String networkType;
    private static String apnName;
    private static String ipUserAgent;

    public static void init(Context ctx) {
        context = ctx;
        try {
            ApplicationInfo info = ctx.getApplicationInfo();
            targetSdkVersion = info.targetSdkVersion;
        } catch (Exception e) {
        }
        getIpUserAgent();
        Codec.getUtdid(context);//初始化utdid
        Codec.getOaid(context);//初始化oaid
    }

    /**
     * Example: "fr" gives "fr=android`". A name that matches no branch, or a null or empty value,
     * gives "name=`".
     */
    public static String getParam(String name) {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append("=");

        String rs = null;
        if (name.equals("app_id")) {
            rs = appId;
        } else if (name.equals("app_name")) {
            rs = appName;
        } else if (name.equals("app_ch")) {
            rs = appChannel;
        } else if (name.equals("imei")) {
            rs = DeviceInfo.getDeviceId(context);
        } else if (name.equals("android_id")) {
            rs = DeviceInfo.getAndroidId(context);
        } else if (name.equals("ip_ua")) {
            rs = getIpUserAgent();
        } else if (name.equals("mac")) {
            rs = DeviceInfo.getMacAddress();
        } else if (name.equals("user_id")) {
            rs = userId;
        } else if (name.equals("prd_pkg")) {
            rs = context.getPackageName();
        } else if (name.equals("prd_ver")) {
            rs = getAppVersion();
        } else if (name.equals("sdk_ver")) {
            rs = sdkVersion;
        } else if (name.equals("rom")) {
            // A null release string is reported as an empty value.
            rs = "";
            if (android.os.Build.VERSION.RELEASE != null) {
                rs = Build.VERSION.RELEASE;
            }
        } else if (name.equals("asdk")) {
            rs = String.valueOf(Build.VERSION.SDK_INT);
        } else if (name.equals("ml")) {
            rs = Build.MODEL;
        } else if (name.equals("bd")) {
            rs = Build.BRAND;
        } else if (name.equals("fr")) {
            rs = "android";
        } else if (name.equals("tsdk")) {
            rs = String.valueOf(targetSdkVersion);
        } else if (name.equals("cpu")) {
            // Cached only when non-empty, so an empty ABI result is read again on the next call.
            if (!TextUtils.isEmpty(cpuInfo)) {
                rs = cpuInfo;
            } else {
                rs = cpuInfo = DeviceInfo.getCpuAbi();
            }
        } else if (name.equals("apn")) {
            // With no active network, or on a non-wifi, non-mobile type, the value stays
            // "unknown". Other non-mobile types report "wifi". Mobile uses the lowercased extra
            // info, narrowed to the first matching token in this order.
            if (TextUtils.isEmpty(apnName)) {
                String apn = "unknown";
                // Loaded lazily and shared with the "ap" branch. Only reset clears it.
                if (DeviceInfo.activeNetwork == null) {
                    DeviceInfo.loadActiveNetwork(context);
                }
                if (DeviceInfo.activeNetwork != null) {
                    int type = DeviceInfo.activeNetwork.getType();
                    if (type != ConnectivityManager.TYPE_WIFI) {
                        if (DeviceInfo.activeNetwork.getExtraInfo() != null) {
                            apn = DeviceInfo.activeNetwork.getExtraInfo().toLowerCase();
                        }
                        if (type == ConnectivityManager.TYPE_MOBILE) {
                            if (apn.contains("cmwap")) {
                                apn = "cmwap";
                            } else if (apn.contains("cmnet")) {
                                apn = "cmnet";
                            } else if (apn.contains("uniwap")) {
                                apn = "uniwap";
                            } else if (apn.contains("uninet")) {
                                apn = "uninet";
                            } else if (apn.contains("3gwap")) {
                                apn = "3gwap";
                            } else if (apn.contains("3gnet")) {
                                apn = "3gnet";
                            } else if (apn.contains("ctwap")) {
                                apn = "ctwap";
                            } else if (apn.contains("ctnet")) {
                                apn = "ctnet";
                            }
                        } else {
                            apn = "wifi";
                        }
                    } else {
                        apn = "wifi";
                    }
                }
                apnName = apn;
            }
            rs = apnName;
        } else if (name.equals("ap")) {
            // Codes: "5" wifi, "2" GPRS, "3" EDGE/1xRTT, "4" UMTS-family subtypes, "1" CDMA/iDEN,
            // "6" LTE/IWLAN/subtype 19, "0" any other subtype, "-1" no active network.
            if (TextUtils.isEmpty(networkType)) {
                String type = "-1";
                if (DeviceInfo.activeNetwork == null) {
                    DeviceInfo.loadActiveNetwork(context);
                }
                if (DeviceInfo.activeNetwork != null) {
                    if (DeviceInfo.activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        type = "5";
                    } else {
                        switch (DeviceInfo.activeNetwork.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                                type = "2";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                                type = "3";
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                type = "4";
                                break;
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                type = "1";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                            case TelephonyManager.NETWORK_TYPE_IWLAN:
                            case 19:
                                type = "6";
                                break;
                            default:
                                type = "0";
                                break;
                        }
                    }
                }
                // Always non-empty after this point, so it is cached until reset empties it.
                networkType = type;
            }
            rs = networkType;
        } else if (name.equals("tmem")) {
            // Reads memory only while the -2 placeholder is still stored.
            if (totalMemory == -2) {
                totalMemory = DeviceInfo.getMemTotal();
            }
            rs = String.valueOf(totalMemory);
        } else if (name.equals("utdid")) {
            rs = Codec.getUtdid(context);
        } else if (name.equals("oaid")) {
            rs = Codec.getOaid(context);
        }


        // Any null or empty value becomes an empty string, so the "name=`" segment is still
        // emitted.
        if (TextUtils.isEmpty(rs)) {
            rs = "";
        }

        sb.append(rs);
        sb.append("`");
        return sb.toString();
    }

    /**
     * App and device caches such as CPU, memory and version are kept. Only the network state is
     * forced to be read again.
     */
    public static void reset() {
        networkType = "";
        apnName = "";
        DeviceInfo.activeNetwork = null;
    }

    private static String getAppVersion() {
        // Cached after the first successful lookup. A failure returns "" and is retried on the
        // next call.
        if (packageInfo != null)
            return packageInfo.versionName;
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        String versionName = "";
        try {
            packageInfo = manager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    private static String getIpUserAgent() {
        if (TextUtils.isEmpty(ipUserAgent)) {
            // The result always contains "+", so it is never empty and is built once per process,
            // on first use.
            ipUserAgent = DeviceInfo.getIpAddress(context) + "+" + DeviceInfo.getUserAgent(context);
        }
        return ipUserAgent;
    }

    /**
     * Stores the config's app id for getParam("app_id").
     */
    public static void setAppId(String id) {
        appId = id;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static void setAppChannel(String ch) {
        appChannel = ch;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setSdkVersion(String version) {
        sdkVersion = version;
    }

}
