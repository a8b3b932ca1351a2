/*
 * Gets the OAID by binding once to a device ID service through LenovoIdClient, then reading the ID
 * from that client. The bind is tried only on the first call with a non-null context. Later calls
 * reuse the stored result, so a failed bind is never retried for this instance.
 */
package com.elsavia.openid.supplier;

import android.content.Context;
import android.content.Intent;

import com.elsavia.openid.device.lenovo.LenovoIdClient;
import com.elsavia.openid.device.lenovo.LenovoServiceConnection;

/**
 * 使用联想的SDK获取OAID
 */
public final class LenovoIdSupplier implements IdSupplier {

    private LenovoIdClient client;
    /**
     * initialized and connected record the single bind attempt and whether the system accepted it.
     */
    private boolean initialized;
    private boolean connected;

    public LenovoIdSupplier() {
        initialized = false;
        connected = false;
    }

    @Override
    public final String getOaid(Context context) {
        // Returns before initialization, so a later call with a real context still attempts the
        // bind.
        if (context == null) return null;

        if (!initialized) {
            client = new LenovoIdClient();
            if (context == null) {
                throw new NullPointerException("Context can not be null.");
            }
            client.context = context;
            client.connection = new LenovoServiceConnection(client);
            // 绑定联想设备 ID 服务
            Intent intent = new Intent();
            intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
            // bindService only reports whether the request was accepted; the connection itself
            // arrives later through LenovoServiceConnection.
            connected = client.context.bindService(intent, client.connection, Context.BIND_AUTO_CREATE);
            if (!connected) client.context.unbindService(client.connection);
            initialized = true;
        }

        // Null when the bind was refused or the client reports no support.
        return (connected && client.isSupported()) ? client.getOaid() : null;
    }
}
