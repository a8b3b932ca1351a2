/*
 * Contract for a plugin under type 12 that reports a channel string, a version and a support flag.
 */
package com.solsavio.sdk.pluginInterface;

public interface GRTTChannel extends GRPlugin {
    int PLUGIN_TYPE = 12;

    String getChannel();

    String getVersion();

    boolean isSupported();
}
