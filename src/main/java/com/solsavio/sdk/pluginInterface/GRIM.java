/*
 * Contract for the IM plugin under type 10, which SolsavioIM forwards to. Each publish method
 * takes a topic and an int qos along with its payload.
 */
package com.solsavio.sdk.pluginInterface;

import android.app.Activity;

public interface GRIM extends GRPlugin {
    int PLUGIN_TYPE = 10;

    void init(Activity activity);

    void start();

    void stop();

    void publishLogin(String account, String topic, int qos);

    void publishRegister(String account, String password, String topic, int qos);

    void publishMessage(String message, String topic, int qos);

    void publishPayFinish(String orderId, String topic, int qos);
}
