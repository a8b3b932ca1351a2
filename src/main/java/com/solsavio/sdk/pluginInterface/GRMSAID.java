/*
 * SolsavioMSAID hands PLUGIN_TYPE to the factory and then calls these methods on the result.
 */
package com.solsavio.sdk.pluginInterface;

public interface GRMSAID extends GRPlugin{
    int PLUGIN_TYPE = 8;

    boolean isInited();

    void getOAID();

    boolean isSupported();
}
