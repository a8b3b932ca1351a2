/*
 * Collects small helpers used across the SDK. They read manifest meta-data, create a persistent
 * device id and fill the static PhoneModel fields with device facts. Others reject repeated taps,
 * convert the saved float-window position, and set up dialogs and the soft keyboard. The three
 * click guards each keep their own last-tap time, so calling one does not affect the others. The
 * device id, oaid and float position are read through SPUtil.
 */
package com.solsavio.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.solsavio.sdk.bean.PhoneModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

/**
 * 通用工具: meta-data、设备信息、防重复点击、悬浮窗位置、对话框与软键盘
 */
public class Util {

    // SharedPreferences 键, 与 Constants 中同名常量一致
    private static final String SOLSAVIO_DEVICE_ID = "SOLSAVIO_DEVICE_ID";
    private static final String SOLSAVIO_OAID = "SOLSAVIO_OAID";
    private static final String SOLSAVIO_FLOAT_LOCATION = "solsavio_float_location";

    /**
     * Elapsed-realtime stamps of the last call to each click guard. They start at 0, so a first
     * call made more than a second after boot is not flagged.
     */
    private static long lastFastClickTime;
    private static long lastDoubleClickTime;
    private static long lastFastDoubleClickTime;

    /**
     * 读 AndroidManifest.xml 中 application 的 meta-data(整数), 没有时为 0
     */
    public static int getIntFromMateData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // Bundle.getInt returns 0 both for a missing key and for a value stored as another type,
        // such as a string.
        return metaData == null ? 0 : metaData.getInt(key);
    }

    /**
     * 读 meta-data 的字符串值(纯数字的值也转成字符串), 没有时为 ""
     */
    public static String getStringFromMateData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // Manifest meta-data numbers arrive as Integer or Float objects, so String.valueOf turns
        // 1001 into "1001". The null check covers both a missing key and a missing Bundle.
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static Bundle getMetaData(Context context) {
        try {
            // metaData is null when the application declares no meta-data, and the callers treat
            // that like a missing key.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 设备号: 首次生成 UUID 并保存, 之后不变
     */
    public static String getDeviceParams() {
        String deviceId = SPUtil.getString(SOLSAVIO_DEVICE_ID);
        // An empty or missing stored value triggers a new random UUID, which is saved so later
        // calls return the same id until the stored value is removed.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            SPUtil.share(SOLSAVIO_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    /**
     * 移动安全联盟(MSA)的 oaid, 由 MSA 插件保存; 没有时为 ""
     */
    public static String getMSADeviceParams() {
        return SPUtil.getString(SOLSAVIO_OAID);
    }

    public static String getKernelVersion() {
        return System.getProperty("os.version");
    }

    /**
     * 采集设备信息到 PhoneModel, 供接口公共参数使用
     */
    public static void setGrPhoneModel(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());

        PhoneModel.baseband = PhoneUtil.getBaseband_Ver();
        PhoneModel.device_id = getDeviceParams();
        PhoneModel.device_model = Build.MODEL;
        PhoneModel.device_brand = Build.BRAND;
        PhoneModel.system = Build.VERSION.RELEASE;
        // 内存与磁盘单位 MB
        PhoneModel.memory = "" + memoryInfo.totalMem / 1048576;
        PhoneModel.remain_memory = "" + memoryInfo.availMem / 1048576;
        PhoneModel.cpu_count = "" + Runtime.getRuntime().availableProcessors();
        PhoneModel.processor_model = PhoneUtil.getCpuName(activity);
        PhoneModel.cpu_max_frequency = getCpuMaxFrequency();
        PhoneModel.disk_size = "" + statFs.getTotalBytes() / 1048576;
        PhoneModel.remain_disk_size = "" + statFs.getAvailableBytes() / 1048576;
        PhoneModel.screen_resolution = ScreenUtils.getScreenResolution(activity);
        PhoneModel.network = NetWorkUtil.getNetworkStateName();
        PhoneModel.app_version = AppUtils.getSolsavioGameVersion(activity);
        // The device counts as a simulator if any one of these build-string checks matches.
        PhoneModel.isSimulator = Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
        // Root is judged only by an su binary at one of these two paths.
        PhoneModel.isRoot = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    /**
     * CPU 最大频率(MHz), 读不到时为 ""
     */
    private static String getCpuMaxFrequency() {
        try (BufferedReader reader = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            // The file holds kHz, so 2841600 gives "2841". An unreadable file, an empty file or a
            // non-numeric line lands in the catch and yields "".
            return "" + Long.parseLong(reader.readLine().trim()) / 1000;
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    /**
     * 1 秒内重复点击
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Every call stamps the time, whether rejected or not, so taps that keep coming less than
        // a second apart keep being rejected. elapsedRealtime is not moved by wall-clock changes.
        boolean fast = now - lastFastClickTime < 1000;
        lastFastClickTime = now;
        return fast;
    }

    /**
     * 1 秒内重复点击(登录按钮用)
     */
    public static boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastDoubleClickTime < 1000;
        lastDoubleClickTime = now;
        return fast;
    }

    /**
     * 0.5 秒内重复点击
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Same rule with a 500 ms window, kept apart from the two one-second guards.
        boolean fast = now - lastFastDoubleClickTime < 500;
        lastFastDoubleClickTime = now;
        return fast;
    }

    /**
     * 悬浮窗上次位置, 单位为屏幕宽高的百分比 {x, y}; 没有记录时为 {0, 0}.
     * GrFloatViewOntouch 以像素 "x|y" 存在 solsavio_float_location, 这里按屏幕尺寸换算
     */
    public static int[] getFloatPosition(Context context) {
        int[] position = new int[2];
        String location = SPUtil.getString(SOLSAVIO_FLOAT_LOCATION);
        if (TextUtils.isEmpty(location)) {
            return position;
        }
        // The stored pixels become percents of the current screen; for example, "540|960" on a
        // 1080x1920 screen gives {50, 50}.
        String[] xy = location.split("\\|");
        position[0] = Math.round(Integer.parseInt(xy[0]) * 100f / ScreenUtils.getScreenWidth(context));
        position[1] = Math.round(Integer.parseInt(xy[1]) * 100f / ScreenUtils.getScreenHeight(context));
        return position;
    }

    /**
     * 对话框沉浸式全屏, 并在刘海屏上延伸到刘海区域, 与游戏画面一致
     */
    public static void applyDialogCompat(Dialog dialog) {
        Window window = dialog.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // From Android P on, short-edges mode lets the dialog draw into the cutout area.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        // Sticky immersive mode hides the status and navigation bars; a swipe shows them briefly
        // and they then hide again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 是否全为汉字
     */
    public static boolean checkNameChinese(String name) {
        // matches needs the whole string to match and + needs at least one character, so "" gives
        // false; name must not be null.
        return name.matches("[\\u4e00-\\u9fa5]+");
    }

    /**
     * 软键盘是否正为该输入框弹出(输入法服务于它, 且可见区域被挡住四分之一以上)
     */
    public static boolean checkInputMethodVisible(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        int screenHeight = ScreenUtils.getScreenHeight(activity);
        // Both conditions must hold. For example, on a 2000 px screen whose visible frame ends at
        // 1200, the covered 800 px is more than 500, so the result is true.
        return imm.isActive(view) && screenHeight - r.bottom > screenHeight / 4;
    }

    public static void hideSoftInputForDialogFragment(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to the window whose keyboard
        // should close; flag 0 puts no restriction on hiding.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
