/*
 * Collects device identifiers and connection state: model, IMEI, Android ID, MAC address,
 * advertising ID, write-storage permission and a numeric network-type code. Most getters cache
 * their result in static fields, and several pair an empty-string check with a loaded flag so that
 * a value is fetched only once after it loads successfully. Every public getter catches and logs
 * its own exceptions instead of throwing. The advertising ID is not loaded synchronously: getAaid
 * starts a background thread running AdIdFetcher and returns whatever value is cached at that
 * moment. The model and the network type are computed again on each call.
 */
package com.iqiyi.qilin.trans.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.iqiyi.qilin.trans.common.Logger;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

/**
 * @brief device information
 */

public class DeviceInfo {

    /**
     * Cached only while empty: there is no loaded flag, so an empty result triggers a new lookup
     * on the next call.
     */
    private static String imei = "";
    private static String androidId = "";
    private static boolean androidIdLoaded = false;
    private static String macAddress = "";
    private static boolean macAddressLoaded = false;
    /**
     * volatile because the background fetch thread writes these fields while other threads read
     * them in getAaid.
     */
    private static volatile String aaid = "";
    private static volatile boolean aaidLoaded = false;
    /**
     * Only a granted result is cached; a denial is checked again on every call.
     */
    private static boolean hasWritePermissionGranted = false;

    /**
     * Scans the network interfaces for the one named wlan0 and formats its hardware address as
     * colon-separated uppercase hex. Returns an empty string when that interface is missing or
     * reports no address.
     */
    private static String getWlanMacAddress() throws SocketException {
        String macSerial = "";

        Enumeration<NetworkInterface> niEnumeration = NetworkInterface.getNetworkInterfaces();
        while (niEnumeration.hasMoreElements()) {
            NetworkInterface ni = niEnumeration.nextElement();
            String interfaceName = ni.getName();
            if (interfaceName != null) {
                if (interfaceName.equals("wlan0")){
                    byte[] addr = ni.getHardwareAddress();
                    if (null == addr || addr.length == 0) {
                        return macSerial;
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        // Each byte becomes two hex digits plus a colon, with negative bytes
                        // printed unsigned, so bytes 0x0A, 0x1B, 0xFF give "0A:1B:FF:" before the
                        // trailing colon is removed.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    macSerial = buf.toString();
                    break;
                }
            }
        }
        return macSerial;
    }

    public static String getDeviceModel() {
        try {
            // URL-encodes the model, so "Model X 2" becomes "Model+X+2"; an encoding failure
            // yields the empty string.
            return URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            Logger.error("get machine model error");
        }
        return "";
    }

    public static String getImei(Context context) {
        try {
            if ("".equals(imei)) {
                // Without READ_PHONE_STATE nothing is read and the cached empty string is
                // returned.
                if (PackageManager.PERMISSION_GRANTED ==
                        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        imei = tm.getDeviceId();
                        Logger.debug("get imei success");
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("get imei failed");
        }

        return imei;
    }

    public static boolean checkWritePermission(Context context) {
        try {
            if (!hasWritePermissionGranted) {
                if (PackageManager.PERMISSION_GRANTED ==
                        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    hasWritePermissionGranted = true;
                }
            }
        } catch (Exception e) {
            Logger.error("get write permission failed");
        }

        return hasWritePermissionGranted;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            // The loaded flag is set once the settings lookup returns, so even an empty or null
            // result is not fetched again.
            if ("".equals(androidId) && !androidIdLoaded) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                androidIdLoaded = true;
                Logger.debug("get android id success");
            }
        } catch (Exception e) {
            Logger.error("get android id error", e);
        }
        return androidId;
    }

    public static String getMacAddress(Context context) {
        try {
            if ("".equals(macAddress) && !macAddressLoaded) {
                // Below Android M the address comes from WifiManager; from M on it is read from
                // the wlan0 interface instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    macAddress = getMacAddressLegacy(context);
                } else {
                    macAddress = getWlanMacAddress();
                }
                Logger.debug("get mac address success");
                // Set even when the address came back empty, so only a thrown exception leads to
                // another attempt on a later call.
                macAddressLoaded = true;
            }
        } catch (Exception e) {
            Logger.error("get mac error: " + Build.VERSION.SDK_INT, e);
        }
        return macAddress;
    }

    /**
     * Returns the MAC from the current Wi-Fi connection info. Returns an empty string when the
     * Wi-Fi service or the connection info is unavailable, or when a lookup throws.
     */
    private static String getMacAddressLegacy(Context context) {
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        try {
            Class cls = cl.loadClass("android.net.wifi.WifiInfo");
            if (cls != null) {
                // wifi manager
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // info
                WifiInfo info = null;
                if (wifiManager != null) {
                    info = wifiManager.getConnectionInfo();
                }

                // mac
                if (info != null) {
                    return info.getMacAddress();
                }
            } else {
                Logger.error("cat not get wifi info class.");
            }
        } catch (Exception e) {
            Logger.error("get mac address error", e);
        }
        return "";
    }

    /**
     * Synchronized so that concurrent first calls start only one fetch thread.
     */
    public static synchronized String getAaid(Context context) {
        try {
            if ("".equals(aaid) && !aaidLoaded) {
                // The flag is set before the thread starts, so the first call returns the empty
                // string and a failed fetch is not retried in this process. Callers see the
                // advertising info only on calls made after the thread has finished.
                aaidLoaded = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs off the calling thread because fetchAdvertisingInfo rejects the
                            // main thread and may block; the stored value is the JSON text from
                            // AdIdInfo.toString.
                            aaid = AdIdFetcher.fetchAdvertisingInfo(context).toString();
                            aaidLoaded = true;
                            Logger.debug("get aaid success");
                        } catch (Exception e) {
                            Logger.error("get AAID error. ", e);
                        }

                    }
                }).start();
            }
        } catch (Exception e) {
            Logger.error("get AAID error. ", e);
        }
        return aaid;
    }


    public static String getNetworkType(Context context) {
        // "0" is returned when there is no connectivity service or no active network. It is also
        // kept for active network types other than Wi-Fi, mobile, Bluetooth and VPN.
        String netType = "0";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return netType;
            }

            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return netType;
            }

            // Wi-Fi maps to "1"; mobile connections are split further by radio technology below.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "1";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // get network type
                TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // If the telephony service is missing the result stays "0".
                if (teleManager != null) {
                    int mobileNetworkType = teleManager.getNetworkType();
                    // Each listed radio type maps to a fixed code string, for example
                    // NETWORK_TYPE_LTE gives "14"; any type not listed gives "-1".
                    switch (mobileNetworkType) {
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            netType = "3";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            netType = "4";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            netType = "7";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            netType = "5";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            netType = "6";
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            netType = "8";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            netType = "9";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            netType = "10";
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            netType = "11";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            netType = "15";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            netType = "13";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netType = "12";
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netType = "16";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netType = "14";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            netType = "2";
                            break;
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            netType = "18";
                            break;
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                            netType = "19";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            netType = "17";
                            break;
                        default:
                            netType = "-1";
                            break;
                    }
                }
            } else if (info.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                netType = "25";
            } else if (info.getType() == ConnectivityManager.TYPE_VPN) {
                netType = "26";
            }

            Logger.debug("get network type success");
        } catch (Exception e) {
            // On an exception, the code assigned so far (usually "0") is returned.
            Logger.error("get APN Type error. ", e);
        }

        return netType;
    }

}
