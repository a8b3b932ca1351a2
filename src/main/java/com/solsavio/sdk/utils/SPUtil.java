/*
 * Stores and reads SDK settings as key-value pairs in one private SharedPreferences file, fetching
 * the Application from GrSDK on every call rather than caching it. The overloaded share methods
 * and the typed getters work on keys chosen by the caller. The CoinInfo and LoginReturn pairs
 * instead map each bean field to a fixed key, so a saved object can be rebuilt later. Writes go
 * through apply(), which updates the in-memory copy at once and writes to disk in the background,
 * so a read right after a write in the same process sees the new value.
 */
package com.solsavio.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.solsavio.sdk.bean.CoinInfo;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrSDK;

public class SPUtil {

    /**
     * Every method opens this same file in MODE_PRIVATE. A key written by one share overload must
     * be read back with the getter of the matching type, since SharedPreferences throws
     * ClassCastException when the stored type differs.
     */
    private static final String GAORESDK_XML = "gaoresdk.xml";

    public static void share(String key, int value) {
        Application app = GrSDK.getInstance().getApplication();
        SharedPreferences sp = app.getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void share(String key, long value) {
        Application app = GrSDK.getInstance().getApplication();
        SharedPreferences sp = app.getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void share(String key, String value) {
        Application app = GrSDK.getInstance().getApplication();
        SharedPreferences sp = app.getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns an empty string, not null, when the key is absent, unlike the bean readers below,
     * which leave missing strings null.
     */
    public static String getString(String key) {
        Application app = GrSDK.getInstance().getApplication();
        SharedPreferences sp = app.getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * An absent key reads as 0, so a stored 0 and a missing key cannot be told apart; getLong
     * behaves the same way.
     */
    public static int getInt(String key) {
        Application app = GrSDK.getInstance().getApplication();
        SharedPreferences sp = app.getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public static long getLong(String key) {
        Application app = GrSDK.getInstance().getApplication();
        SharedPreferences sp = app.getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    public static void share(String key, boolean value) {
        Application app = GrSDK.getInstance().getApplication();
        SharedPreferences sp = app.getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * The primitive from getBoolean is boxed, so this never returns null; a missing key gives
     * false.
     */
    public static Boolean getBoolValue(String key) {
        Application app = GrSDK.getInstance().getApplication();
        SharedPreferences sp = app.getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**
     * Saves six fields under fixed keys that getCoinInfo reads back, with rate kept as a float
     * through putFloat.
     */
    public static void setCoinInfo(CoinInfo ci) {
        Application app = GrSDK.getInstance().getApplication();
        SharedPreferences sp = app.getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("solsavio_exchange_rate", ci.getExchange_rate());
        editor.putString("solsavio_coin_name", ci.getB_name());
        editor.putString("solsavio_game_name", ci.getName());
        editor.putString("solsavio_game_id", ci.getAppid());
        editor.putString("solsavio_game_key", ci.getAppkey());
        editor.putFloat("solsavio_rate", ci.getRate());
        editor.apply();
    }

    /**
     * Builds a fresh CoinInfo on every call even if nothing was saved. Each missing string field
     * is then null and rate falls back to 1, so before any setCoinInfo call the result has a null
     * appid and a rate of 1.0.
     */
    public static CoinInfo getCoinInfo() {
        Application app = GrSDK.getInstance().getApplication();
        SharedPreferences sp = app.getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        CoinInfo ci = new CoinInfo();
        ci.setExchange_rate(sp.getString("solsavio_exchange_rate", null));
        ci.setB_name(sp.getString("solsavio_coin_name", null));
        ci.setName(sp.getString("solsavio_game_name", null));
        ci.setAppid(sp.getString("solsavio_game_id", null));
        ci.setAppkey(sp.getString("solsavio_game_key", null));
        ci.setRate(sp.getFloat("solsavio_rate", 1));
        return ci;
    }

    /**
     * Passing null clears the saved login, because putString with a null value removes the key.
     * The session id then disappears and getLoginReturn returns null, while the verification flag
     * is written as 0.
     */
    public static void setLoginReturn(LoginReturn lr) {
        Application app = GrSDK.getInstance().getApplication();
        SharedPreferences sp = app.getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("SOLSAVIO_LOGIN_RETURN_SESSIONID", lr == null ? null : lr.getSessionid());
        editor.putString("SOLSAVIO_LOGIN_RETURN_UNAME", lr == null ? null : lr.getUname());
        editor.putString("SOLSAVIO_LOGIN_RETURN_UID", lr == null ? null : lr.getUid());
        editor.putString("SOLSAVIO_LOGIN_RETURN_FCM", lr == null ? null : lr.getFcm());
        editor.putString("SOLSAVIO_LOGIN_RETURN_BINDPHONE", lr == null ? null : lr.getBindPhone());
        editor.putInt("SOLSAVIO_LOGIN_RETURN_CHECK_VERIFIED", lr == null ? 0 : lr.getCheck_verified());
        editor.putString("SOLSAVIO_LOGIN_RETURN_RED_PACKET_URL", lr == null ? null : lr.getRed_packet_url());
        editor.apply();
    }

    /**
     * Rebuilds a LoginReturn from the keys written by setLoginReturn; missing strings stay null
     * and check_verified defaults to 0.
     */
    public static LoginReturn getLoginReturn() {
        Application app = GrSDK.getInstance().getApplication();
        SharedPreferences sp = app.getSharedPreferences(GAORESDK_XML, Context.MODE_PRIVATE);
        LoginReturn lr = new LoginReturn();
        lr.setSessionid(sp.getString("SOLSAVIO_LOGIN_RETURN_SESSIONID", null));
        lr.setUname(sp.getString("SOLSAVIO_LOGIN_RETURN_UNAME", null));
        lr.setUid(sp.getString("SOLSAVIO_LOGIN_RETURN_UID", null));
        lr.setFcm(sp.getString("SOLSAVIO_LOGIN_RETURN_FCM", null));
        lr.setBindPhone(sp.getString("SOLSAVIO_LOGIN_RETURN_BINDPHONE", null));
        lr.setCheck_verified(sp.getInt("SOLSAVIO_LOGIN_RETURN_CHECK_VERIFIED", 0));
        lr.setRed_packet_url(sp.getString("SOLSAVIO_LOGIN_RETURN_RED_PACKET_URL", null));
        // no stored session means no saved login
        return lr.getSessionid() == null ? null : lr;
    }

}
