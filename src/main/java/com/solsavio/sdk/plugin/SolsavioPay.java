/*
 * Lazily created singleton holding the GRPay plugin from GrPluginFactory.initPlugin. pay passes
 * the parameters on unchanged and does nothing before init or when no pay plugin exists.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRPay;

public class SolsavioPay {

    private static SolsavioPay instance;

    /**
     * Stays null until init runs.
     */
    private GRPay payPlugin;

    private SolsavioPay() {

    }

    public void init() {
        payPlugin = (GRPay) GrPluginFactory.getInstance().initPlugin(GRPay.PLUGIN_TYPE);
    }

    public static SolsavioPay getInstance() {
        if (instance == null) {
            instance = new SolsavioPay();
        }
        return instance;
    }

    /**
     * Returns nothing and reports no error when it skips the call.
     */
    public void pay(GrPayParams data) {
        if (payPlugin == null) {
            return;
        }
        payPlugin.pay(data);
    }
}
