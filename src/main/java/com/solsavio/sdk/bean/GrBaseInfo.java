/*
 * Process-wide holder of base game data. The app, key, channel, agent and site ids are read from
 * manifest meta-data on every call, through the Application that GrSDK holds. The device id, the
 * RSA private key and the login session are kept only in memory.
 */
package com.solsavio.sdk.bean;

import android.util.Base64;

import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.Util;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 游戏基础信息: manifest 中的游戏/渠道参数, 设备号, 服务端私钥, 登录会话
 */
public class GrBaseInfo {
    /**
     * Created lazily by getInstance and reused after that.
     */
    private static GrBaseInfo instance;

    private String udId;
    /**
     * Null until setPrivateKey succeeds, and set back to null when a later parse fails.
     */
    private Key privateKey;
    private LoginReturn sessionObj;

    private GrBaseInfo() {
    }

    public static GrBaseInfo getInstance() {
        if (instance == null) {
            instance = new GrBaseInfo();
        }
        return instance;
    }

    public String getAppId() {
        return getMetaData("SOLSAVIO_GAME_ID");
    }

    public String getAppKey() {
        return getMetaData("SOLSAVIO_APP_KEY");
    }

    public String getChannelId() {
        return getMetaData("SOLSAVIO_CHANNELID");
    }

    public String getAgentId() {
        return getMetaData("SOLSAVIO_AGENT_ID");
    }

    public String getSiteId() {
        return getMetaData("SOLSAVIO_SITE_ID");
    }

    /**
     * Nothing is cached in this class, so GrSDK's Application must already be set, by
     * onAppAttachBaseContext or onAppCreate, before any of these getters is called.
     */
    private String getMetaData(String key) {
        return Util.getStringFromMateData(GrSDK.getInstance().getApplication(), key);
    }

    public Key getPrivateKey() {
        return privateKey;
    }

    /**
     * 服务端下发的RSA私钥 (base64编码的PKCS#8), 用于加密设备号
     */
    public void setPrivateKey(String pri_k2) {
        // Decodes the base64 text into bytes and builds a PKCS#8 RSA key from them. Bad base64, a
        // key that is not RSA, or any other Exception leaves privateKey null and only logs the
        // cause, so callers must check getPrivateKey for null.
        try {
            byte[] keyBytes = Base64.decode(pri_k2, Base64.DEFAULT);
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            privateKey = null;
            LogUtil.e("setPrivateKey fail:" + e);
        }
    }

    public String getUdId() {
        return udId;
    }

    public void setUdId(String udId) {
        this.udId = udId;
    }

    public LoginReturn getSessionObj() {
        return sessionObj;
    }

    public void setSessionObj(LoginReturn sessionObj) {
        this.sessionObj = sessionObj;
    }
}
