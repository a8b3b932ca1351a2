/*
 * Exposes a process-wide facade over an optional channel plugin loaded through GrPluginFactory
 * without needing an Activity. Until init() runs, or when the factory finds no plugin, every query
 * falls back to false or null instead of throwing.
 */
package com.solsavio.sdk.plugin;

import android.app.Activity;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRTTChannel;

public class SolsavioTTChannel {

    /**
     * Volatile so that the double-checked locking in getInstance() never lets another thread see a
     * partly built instance.
     */
    private static volatile SolsavioTTChannel instance;

    private GRTTChannel channelPlugin;

    private volatile Activity context;

    private SolsavioTTChannel() {

    }

    /**
     * Must run before the query methods. Otherwise they keep returning false or null.
     */
    public void init() {
        channelPlugin = (GRTTChannel) GrPluginFactory.getInstance().initPluginWithoutActivity(GRTTChannel.PLUGIN_TYPE);
    }

    public static SolsavioTTChannel getInstance() {
        if (instance == null) {
            synchronized (SolsavioTTChannel.class){
                if (instance == null){
                    instance = new SolsavioTTChannel();
                }
            }
        }
        return instance;
    }

    public Activity getContext() {
        return context;
    }

    /**
     * Reports false rather than failing when no plugin was loaded.
     */
    public boolean isSupport(String method) {
        if(channelPlugin == null){
            return false;
        }
        return channelPlugin.isSupportMethod(method);
    }

    public String getChannel() {
        if(channelPlugin == null){
            return null;
        }
        return channelPlugin.getChannel();
    }

    public String getVersion() {
        if(channelPlugin == null){
            return null;
        }
        return channelPlugin.getVersion();
    }

    public boolean isSupported() {
        if(channelPlugin == null){
            return false;
        }
        return channelPlugin.isSupported();
    }
}
