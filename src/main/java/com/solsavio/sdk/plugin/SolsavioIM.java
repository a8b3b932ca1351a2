/*
 * Lazily created singleton wrapping the GRIM plugin. init fetches the plugin through initPlugin
 * and passes it the Activity. After that, start, stop and the four publish methods pass their
 * arguments on unchanged, each with the topic and qos the caller gives. Every forwarding method
 * returns silently while no plugin is held.
 */
package com.solsavio.sdk.plugin;

import android.app.Activity;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRIM;

public class SolsavioIM {

    private static SolsavioIM instance;

    private GRIM imPlugin;

    private SolsavioIM() {

    }

    /**
     * Unlike the crash wrapper, this uses initPlugin, and the plugin's own init receives the
     * Activity. A null plugin skips that step, which leaves every later call a no-op.
     */
    public void init(Activity activity) {
        imPlugin = (GRIM) GrPluginFactory.getInstance().initPlugin(GRIM.PLUGIN_TYPE);
        if (imPlugin != null) {
            imPlugin.init(activity);
        }
    }

    public static SolsavioIM getInstance() {
        if (instance == null) {
            instance = new SolsavioIM();
        }
        return instance;
    }

    /**
     * Calls that come before init, or after init found no plugin, do nothing.
     */
    public void start() {
        if (imPlugin == null) {
            return;
        }
        imPlugin.start();
    }

    public void stop() {
        if (imPlugin == null) {
            return;
        }
        imPlugin.stop();
    }

    /**
     * qos is an int passed through as given. No range is checked here.
     */
    public void publishLogin(String account, String topic, int qos) {
        if (imPlugin == null) {
            return;
        }
        imPlugin.publishLogin(account, topic, qos);
    }

    public void publishRegister(String account, String password, String topic, int qos) {
        if (imPlugin == null) {
            return;
        }
        imPlugin.publishRegister(account, password, topic, qos);
    }

    public void publishMessage(String message, String topic, int qos) {
        if (imPlugin == null) {
            return;
        }
        imPlugin.publishMessage(message, topic, qos);
    }

    public void publishPayFinish(String orderId, String topic, int qos) {
        if (imPlugin == null) {
            return;
        }
        imPlugin.publishPayFinish(orderId, topic, qos);
    }
}
