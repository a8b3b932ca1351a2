/*
 * Collects device facts from several sources: BatteryManager for the charge level, /proc/cpuinfo
 * with a Build fallback for the CPU name, Build for the baseband version, and Settings.Secure for
 * ANDROID_ID. Every value comes back as a String.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备信息
 */
public class PhoneUtil {

    /**
     * 电量百分比
     */
    public static String getBattery(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is a percentage, and the "" + turns it into text, for example
        // "87". The Context is used only to get the service.
        return "" + bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * CPU 型号: /proc/cpuinfo 的 Hardware 或 model name, 读不到时用 Build.HARDWARE
     */
    public static String getCpuName(Context context) {
        // try-with-resources closes the reader on the early return and on error alike.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The first line that starts with either key wins, and the text after its first
                // colon is trimmed. For example, "Hardware\t: ABC123" gives "ABC123".
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException e) {
            LogUtil.e("getCpuName:" + e);
        }
        // Reached when reading fails or no line starts with either key.
        return Build.HARDWARE;
    }

    /**
     * 基带版本, 无基带(如 Wi-Fi 平板)时为 ""
     */
    public static String getBaseband_Ver() {
        String version = Build.getRadioVersion();
        // Null is mapped to an empty string, so callers never get null here.
        return version == null ? "" : version;
    }

    /**
     * 设备标识(ANDROID_ID)
     */
    public static String getPhoneId(Context context) {
        // Since Android 8.0 the value is scoped to the app signing key and the device user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
