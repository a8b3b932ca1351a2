/*
 * Reads the channel and version from HumeSDK for the GRTTChannel plugin interface, using the
 * application context held by the GrSDK singleton.
 */
package com.gr.sdk.control;

import com.bytedance.hume.readapk.HumeSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.pluginInterface.GRTTChannel;
import com.solsavio.sdk.utils.LogUtil;

public class TTChannelSDK implements GRTTChannel {
    @Override
    public String getChannel() {
        // The channel string is logged before it is returned.
        String channel = HumeSDK.getChannel(GrSDK.getInstance().getApplication().getApplicationContext());
        LogUtil.i("tt channel : " + channel);
        return channel;
    }

    @Override
    public String getVersion() {
        return HumeSDK.getVersion();
    }

    @Override
    public boolean isSupported() {
        LogUtil.i("tt channel is true");
        // Support is reported unconditionally.
        return true;
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Returns true for every method name, including null.
        return true;
    }
}
