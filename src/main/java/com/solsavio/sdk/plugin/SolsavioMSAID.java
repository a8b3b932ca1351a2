/*
 * Lazily created singleton that wraps the device-id plugin taken from GrPluginFactory. init() must
 * run first. Until it has run, every query returns false and getOAID() does nothing.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRMSAID;

public class SolsavioMSAID {

    private static SolsavioMSAID instance;

    private GRMSAID MSAIDPlugin;

    private SolsavioMSAID() {

    }

    public void init() {
        // The cast assumes the factory returns a GRMSAID for type 8. A second init() call replaces
        // the plugin already held.
        MSAIDPlugin = (GRMSAID) GrPluginFactory.getInstance().initPluginWithoutActivity(GRMSAID.PLUGIN_TYPE);
    }

    public static SolsavioMSAID getInstance() {
        if (instance == null) {
            instance = new SolsavioMSAID();
        }
        return instance;
    }

    /**
     * The method name is passed to the plugin's isSupportMethod, which GRPlugin supplies.
     */
    public boolean isSupport(String method){
        if(MSAIDPlugin == null){
            return false;
        }
        return MSAIDPlugin.isSupportMethod(method);
    }

    public boolean isInited() {
        if(MSAIDPlugin == null){
            return false;
        }
        return MSAIDPlugin.isInited();
    }

    public void getOAID() {
        if(MSAIDPlugin == null){
            return;
        }
        MSAIDPlugin.getOAID();
    }

    public boolean isSupported() {
        if(MSAIDPlugin == null){
            return false;
        }
        return MSAIDPlugin.isSupported();
    }
}
