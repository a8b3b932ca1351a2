/*
 * Contract for the crash plugin under type 13. SolsavioCrash calls initCrashReport right after it
 * obtains the plugin.
 */
package com.solsavio.sdk.pluginInterface;

public interface GRCrash extends GRPlugin {
    int PLUGIN_TYPE = 13;

    void login(String openid);

    void logout();

    void setDeviceID(String imei);

    void setOaid(String oaid);

    void initCrashReport();
}
