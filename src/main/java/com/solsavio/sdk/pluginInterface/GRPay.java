/*
 * Contract for the payment plugin. SolsavioPay passes type 2 to GrPluginFactory.initPlugin to get
 * it.
 */
package com.solsavio.sdk.pluginInterface;

import com.solsavio.sdk.bean.GrPayParams;

public interface GRPay extends GRPlugin {
    int PLUGIN_TYPE = 2;

    void pay(GrPayParams data);
}
