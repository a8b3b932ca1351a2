/*
 * Bridges Android's binding callbacks to LenovoIdClient. On connect it stores the binder and
 * releases the latch that the client's calls wait on; on disconnect it clears the binder.
 */
package com.elsavia.openid.device.lenovo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 联想设备 ID 服务的连接, 连上后通知等待中的客户端
 */
public final class LenovoServiceConnection implements ServiceConnection {
    private final LenovoIdClient client;

    public LenovoServiceConnection(LenovoIdClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.remote = service;
        client.connected.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The latch is not reset here, so later calls skip the wait and get null while remote
        // stays null.
        client.remote = null;
    }
}
