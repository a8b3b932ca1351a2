/*
 * Keeps SDK strings in three SharedPreferences files. Cloud config, penetrate values, log file
 * name, engine value and activation flag share one file, the session id has its own, and the start
 * id a third. Every accessor needs setContext first; until then getters return "" and setters do
 * nothing. Setters ignore empty values, so an empty argument leaves the stored value unchanged.
 */
package com.iqiyi.qilin.trans.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.Validator;

import java.util.UUID;

/**
 *
 * SharedPreferences 相关操作
 *
 */
public class SdkPreferences {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static SdkPreferences instance;

    /**
     * Null until setContext is called. Every accessor checks it before touching preferences.
     */
    private Context context;

    private SdkPreferences() {

    }

    public static SdkPreferences getInstance() {
        if (instance == null) {
            synchronized (SdkPreferences.class) {
                if (instance == null) {
                    instance = new SdkPreferences();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the value as given; CloudConfLoader passes it already encrypted.
     */
    public void setCloudConf(String value) {
        if (context != null && Validator.isNotEmpty(value)) {
            // Every setter and getter outside the session and start ids uses this same file name.
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.constants", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("cloudConf", value);
            // apply writes to disk in the background, but later getString calls in the same
            // process already see the new value.
            editor.apply();
            Logger.logInfo("setConstants cloudConf success");
        }
    }

    public void setEngineSdp(String value) {
        if (context != null && Validator.isNotEmpty(value)) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.constants", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("engineSdp", value);
            editor.apply();
            Logger.logInfo("set engine sdp success");
        }
    }

    public void setLogFileName(String value) {
        if (context != null && Validator.isNotEmpty(value)) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.constants", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("logFileName", value);
            editor.apply();
            Logger.logInfo("set log file name success");
        }
    }

    public void setCloudConfPenetrate(String value) {
        if (context != null && Validator.isNotEmpty(value)) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.constants", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("cloudConfPenetrate", value);
            editor.apply();
            Logger.logInfo("set cloud Conf Penetrate success");
        }
    }

    public void setUploadPenetrate(String value) {
        if (context != null && Validator.isNotEmpty(value)) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.constants", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("uploadPenetrate", value);
            editor.apply();
            Logger.logInfo("set upload Penetrate success");
        }
    }

    public void setPingBackPenetrate(String value) {
        if (context != null && Validator.isNotEmpty(value)) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.constants", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("pingBackPenetrate", value);
            editor.apply();
            Logger.logInfo("set ping back Penetrate success");
        }
    }

    /**
     * Unlike the other setters, this one logs nothing on success.
     */
    public void setActivateApp(String value) {
        if (context != null && Validator.isNotEmpty(value)) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.constants", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("activateApp", value);
            editor.apply();
        }
    }

    /**
     * Writes a new id only when none is stored, so the session id carries over across launches
     * while the preference remains.
     */
    public void generateSessionId() {
        if (context != null && !Validator.isNotEmpty(getSessionId())) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.session", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // A UUID's 36-character text minus its four hyphens leaves 32 hex characters.
            editor.putString("SessionId", UUID.randomUUID().toString().replaceAll("-", ""));
            editor.apply();
            Logger.logInfo("generate session id success");
        }
    }

    /**
     * Returns "" when no context is set or no id is stored.
     */
    public String getSessionId() {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.session", Context.MODE_PRIVATE);
            return preferences.getString("SessionId", "");
        }
        return "";
    }

    /**
     * Replaces the start id on every call, unlike generateSessionId, and keeps it in its own
     * preferences file.
     */
    public void generateStartId() {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.deviceId", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("startId", UUID.randomUUID().toString().replaceAll("-", ""));
            editor.apply();
            Logger.logInfo("setStartId success");
        }
    }

    public String getStartId() {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.deviceId", Context.MODE_PRIVATE);
            return preferences.getString("startId", "");
        }
        return "";
    }

    /**
     * Returns the stored encrypted text, or "" when no context is set or nothing is stored.
     */
    public String getCloudConf() {
        if (context != null && Validator.isNotEmpty("cloudConf")) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.constants", Context.MODE_PRIVATE);
            return preferences.getString("cloudConf", "");
        }
        return "";
    }

    public String getEngineSdp() {
        if (context != null && Validator.isNotEmpty("engineSdp")) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.constants", Context.MODE_PRIVATE);
            return preferences.getString("engineSdp", "");
        }
        return "";
    }

    public String getLogFileName() {
        if (context != null && Validator.isNotEmpty("logFileName")) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.constants", Context.MODE_PRIVATE);
            return preferences.getString("logFileName", "");
        }
        return "";
    }

    public String getCloudConfPenetrate() {
        if (context != null && Validator.isNotEmpty("cloudConfPenetrate")) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.constants", Context.MODE_PRIVATE);
            return preferences.getString("cloudConfPenetrate", "");
        }
        return "";
    }

    public String getUploadPenetrate() {
        if (context != null && Validator.isNotEmpty("uploadPenetrate")) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.constants", Context.MODE_PRIVATE);
            return preferences.getString("uploadPenetrate", "");
        }
        return "";
    }

    public String getPingBackPenetrate() {
        if (context != null && Validator.isNotEmpty("pingBackPenetrate")) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.constants", Context.MODE_PRIVATE);
            return preferences.getString("pingBackPenetrate", "");
        }
        return "";
    }

    /**
     * An empty result means no activation has been recorded; TransManager's retry threads check
     * this before reporting.
     */
    public String getActivateApp() {
        if (context != null && Validator.isNotEmpty("activateApp")) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.constants", Context.MODE_PRIVATE);
            return preferences.getString("activateApp", "");
        }
        return "";
    }

    /**
     * Must run before any other call, and TransManager.init calls it first. Setting a different
     * context later moves all reads and writes to that context's preferences.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
