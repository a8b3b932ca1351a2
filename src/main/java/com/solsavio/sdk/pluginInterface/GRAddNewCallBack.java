/*
 * Holds one callback interface, GetTokenData, whose method takes no arguments.
 */
package com.solsavio.sdk.pluginInterface;

public class GRAddNewCallBack {

    public interface GetTokenData {
        void onGetTokenData();
    }
}
