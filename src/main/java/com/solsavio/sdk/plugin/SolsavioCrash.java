/*
 * Lazily created singleton that takes the GRCrash plugin from GrPluginFactory and forwards the
 * user id, device id and oaid to it. init both obtains the plugin and, only when it is non-null,
 * starts crash reporting. The other methods silently do nothing while no plugin is held.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRCrash;

public class SolsavioCrash {

    private static SolsavioCrash instance;

    private GRCrash crashPlugin;

    private SolsavioCrash() {

    }

    /**
     * Each call fetches the plugin again and calls initCrashReport again, so repeated calls repeat
     * the reporter setup.
     */
    public void init() {
        crashPlugin = (GRCrash) GrPluginFactory.getInstance().initPluginWithoutActivity(GRCrash.PLUGIN_TYPE);
        if (crashPlugin != null) {
            crashPlugin.initCrashReport();
        }
    }

    public static SolsavioCrash getInstance() {
        if (instance == null) {
            instance = new SolsavioCrash();
        }
        return instance;
    }

    /**
     * Does nothing before init, so a login that comes earlier is not recorded.
     */
    public void login(String openid) {
        if (crashPlugin == null) {
            return;
        }
        crashPlugin.login(openid);
    }

    public void logout() {
        if (crashPlugin == null) {
            return;
        }
        crashPlugin.logout();
    }

    public void setDeviceID(String imei) {
        if (crashPlugin == null) {
            return;
        }
        crashPlugin.setDeviceID(imei);
    }

    public void setOaid(String oaid) {
        if (crashPlugin == null) {
            return;
        }
        crashPlugin.setOaid(oaid);
    }
}
