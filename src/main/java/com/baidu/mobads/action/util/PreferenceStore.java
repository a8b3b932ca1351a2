/*
 * Persists SDK state in one private SharedPreferences file, always opened through the application
 * context. It holds privacy and authorization flags, session, activation and retention times, the
 * clipboard token, the OAID and interval settings. Writers go through putInt, putLong or
 * putString, which use apply and log and swallow errors. Readers open the file directly with a
 * default per key and do not catch exceptions. A key that was never written reads back as its
 * default; the interval defaults are in milliseconds.
 */
package com.baidu.mobads.action.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于存储需要持久化的配置项
 */
public class PreferenceStore {

    /**是否同意隐私，默认值为0。*/
    public static void setPrivacyStatus(Context context, int status) {
        // The int is stored as given; nothing here checks its range.
        putInt(context,"privacy_status", status);
    }

    public static int getPrivacyStatus(Context context){
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
        return preferences.getInt("privacy_status",0);
    }

    /**用户授权状态，默认值为0。*/
    public static void setUserAuthorized(Context context, int status) {
        putInt(context,"user_authorized", status);
    }

    /**
     * Same file and default as getPrivacyStatus but a separate key, so the two flags change
     * independently.
     */
    public static int getUserAuthorized(Context context){
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
        return preferences.getInt("user_authorized",0);
    }

    /**
     * 存储会话开始时间
     */
    public static void setSessionStartTime(Context context, long startTime) {
        // Start and end times use separate keys, so writing one leaves the other unchanged.
        putLong(context,"SessionStartTime", startTime);
    }

    /**
     * 获取会话开始时间
     */
    public static long getSessionStartTime(Context context ) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
        // 0 stands for no stored start time, which no real clock reading will match.
        return preferences.getLong("SessionStartTime", 0);
    }

    /**
     * 存储会话结束时间
     */
    public static void setSessionEndTime(Context context,long endTime) {
        putLong(context,"SessionEndTime", endTime);
    }

    /**
     * 获取会话结束时间
     */
    public static long getSessionEndTime(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
        return preferences.getLong("SessionEndTime", 0);
    }

    /**
     * 存储激活时间
     */
    public static void setActivateTime(Context context,long activateTime){
        // Once this is stored, getActivateTime returns this fixed value instead of the clock.
        putLong(context,"activate_time", activateTime);
    }

    /**
     * 获取激活时间
     * @return 激活时间，未存储时为当前时间
     */
    public static long getActivateTime(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
        // With nothing stored, the default is the current clock, so repeated calls before
        // setActivateTime return different, growing values.
        return preferences.getLong("activate_time", System.currentTimeMillis());
    }

    /**
     * 获取上次会话到这次会话开始间隔的时间，默认为30秒钟
     */
    public static long getSessionIntervalTime( Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
        // The default 30000L ms is 30 seconds.
        return preferences.getLong("SessionIntervalTime", 30000L);
    }

    /**
     * 获取app第一次启动时间
     */
    static long getAppFirstInitTime( Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
        return preferences.getLong("AppFirstInitTime", 0);
    }

    /**
     * 记录app第一次启动时间
     */
    static void setAppFirstInitTime(Context context,long time) {
        putLong(context,"AppFirstInitTime", time);
    }

    /**
     * 设置口令
     */
    public static void setBaiduId(Context context,String baiduId) {
        putString(context,"baidu_id", baiduId);
    }

    /**
     * 获取口令
     */
    public static String getBaiduId(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
        // Returns "" both when no token was stored and when an empty one was stored; hasBaiduId
        // tells the two apart.
        return preferences.getString("baidu_id", "");
    }

    /**
     * 判断是否存储过口令
     */
    public static boolean hasBaiduId(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
        // contains only checks that the key exists, so this is true even after an empty string was
        // saved.
        return preferences.contains("baidu_id");
    }

    /**
     * 存储oaid
     */
    public static void setOaid(Context context,String oaid){
        putString(context,"oaid",oaid);
    }

    /**
     * 读取Oaid
     */
    public static String getOaid(Context context){
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
        // "" means no OAID has been saved.
        return preferences.getString("oaid","");
    }


    /**
     * 存储用于计算起止时长的时间
     */
    public static void setStartAppTime(Context context,long startTime) {
        putLong(context,"start_app_time", startTime);
    }

    /**
     * 获取计算起止时长的时间
     * @return 计算起止时长的时间
     */
    public static Long getStartAppTime(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
        // The long is boxed into a Long on return, so the result is not null here and the unset
        // value is 0.
        return preferences.getLong("start_app_time", 0);
    }

    /**
     * 存储用于计算留存的时间
     */
    public static void setRetain1dayTime(Context context,long time) {
        putLong(context,"retain_1day_time", time);
    }

    /**
     * 获取计算留存的时间
     * @return 计算留存的时间
     */
    public static Long getRetain1dayTime(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
        return preferences.getLong("retain_1day_time", 0);
    }

    /**
     * 获取激活间隔时间，默认为30天
     */
    public static long getActivateIntervalTime( Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
        // The default 2592000000L ms is 30 days: 30 × 24 × 3600 × 1000.
        return preferences.getLong("ActivateIntervalTime", 2592000000L);
    }

    /**
     * 记录激活间隔时间
     */
    public static void setActivateIntervalTime(Context context,long time){
        putLong(context,"ActivateIntervalTime", time);
    }

    /**
     * 存储是否已激活
     */
    public static void setNotUploadIsActivate(Context context,int notUpload){
        putInt(context,"not_upload_is_activate", notUpload);
    }

    /**
     * 获取是否已激活
     */
    public static int  getNotUploadIsActivate(Context context){
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
        // Unset reads as 0, the same as an explicitly stored 0.
        return preferences.getInt("not_upload_is_activate",0);
    }

    /**
     * 存储开始上传非激活事件的时间
     */
    public static void setNotUploadStartTime(Context context,long startTime){
        putLong(context,"not_upload_start_time", startTime);
    }

    /**
     * 获取开始上传非激活事件的时间
     * @return 非激活事件的时间
     */
    public static long  getNotUploadStartTime(Context context){
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
        // 0L means no start time has been stored.
        return preferences.getLong("not_upload_start_time",0L);
    }

    /**
     * 记录使用时长起始时间
     */
    public static void setDurationTime(Context context,long time){
        putLong(context,"duration_time", time);
    }

    /**
     * 获取计算时长的起始时间
     */
    public static Long getDurationTime(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
        return preferences.getLong("duration_time", 0L);
    }

    /**
     * 保存数据
     * @param key 关键字
     * @param value 存储的数据
     */
    private static void putInt(Context context,String key, int value) {
        // Any exception, such as a failed preference lookup, is logged at info level and the value
        // is not saved; the caller gets no signal.
        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a getter called next sees the new value without waiting for the write.
            editor.apply();
        } catch (Exception e) {
            Logger.info("set int data to sp error:" + e.getMessage());
        }
    }

    /**
     * SP保存时间数据
     * @param key 关键字
     * @param time 时间
     */
    private static void putLong(Context context,String key, long time) {
        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, time);
            // Same pattern as putInt: apply for the asynchronous write, with errors logged and
            // dropped.
            editor.apply();
        } catch (Exception e) {
            Logger.info("SharedPreference save data error:" + e.getMessage());
        }
    }

    /**
     * 保存数据
     * @param key 关键字
     * @param value 存储的数据
     */
    private static void putString(Context context,String key, String value) {
        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("com.baidu.mobads.action.SessionTimePref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The value is stored as given; an empty string still creates the key, which
            // hasBaiduId then reports as present.
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            Logger.info("set string data to sp error:" + e.getMessage());
        }
    }

}
