/*
 * Turns the active connection into a label. It returns none when there is no connected network and
 * wifi for Wi-Fi. Any other connection gets a generation label from its radio subtype, or mobile
 * when the subtype matches no listed case.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.solsavio.sdk.common.GrSDK;

/**
 * 当前网络类型
 */
public class NetWorkUtil {

    /**
     * @return none, wifi, 2G, 3G, 4G, 5G 或 mobile
     */
    public static String getNetworkStateName() {
        // Gets the service from the Application that GrSDK holds, so callers pass no Context.
        ConnectivityManager cm = (ConnectivityManager) GrSDK.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also counts as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Only TYPE_WIFI is tested. Ethernet, Bluetooth or VPN connections fall through to the
        // subtype switch, and they get mobile unless their subtype matches a case.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Cases fall through, so each group shares one return. For example, subtype HSPA returns
        // 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // NETWORK_TYPE_NR is a compile-time constant. Devices that never report it simply
            // never match this case.
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Covers NETWORK_TYPE_UNKNOWN and any subtype not listed above.
            default:
                return "mobile";
        }
    }
}
