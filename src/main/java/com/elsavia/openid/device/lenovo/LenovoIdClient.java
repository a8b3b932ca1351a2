/*
 * Client for a device-ID service that talks to it over a raw Binder instead of generated stubs. A
 * ServiceConnection sets remote and counts down connected. Each public query then waits up to
 * three seconds for that, writes the interface token, sends a transaction code and reads the
 * reply. isSupported turns the reply int into a boolean and getOaid reads a string. Both return
 * false or null when the wait is interrupted, the binder is absent or the call throws.
 */
package com.elsavia.openid.device.lenovo;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 联想设备 ID 服务 (com.zui.deviceidservice.IDeviceidInterface) 的客户端
 * 调用在绑定之后立即发生, 先等待连接 (最多 3 秒)
 */
public final class LenovoIdClient {
    private static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";
    private static final int TRANSACTION_GET_OAID = 1;
    private static final int TRANSACTION_IS_SUPPORT = 3;

    public Context context;
    public ServiceConnection connection;

    volatile IBinder remote;
    final CountDownLatch connected = new CountDownLatch(1);

    public boolean isSupported() {
        Parcel reply = call(TRANSACTION_IS_SUPPORT);
        if (reply == null) return false;
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    public String getOaid() {
        Parcel reply = call(TRANSACTION_GET_OAID);
        if (reply == null) return null;
        try {
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    private Parcel call(int code) {
        try {
            // await returns false on timeout rather than throwing, so the null check on remote
            // below is what handles a connection that never arrived.
            connected.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return null;
        }
        IBinder binder = remote;
        if (binder == null) return null;

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(code, data, reply, 0);
            // readException rethrows an exception the service wrote into the reply, and the catch
            // turns it into null.
            reply.readException();
            // The caller owns the returned reply and must recycle it, as both public methods do in
            // their finally blocks.
            return reply;
        } catch (Exception e) {
            reply.recycle();
            return null;
        } finally {
            data.recycle();
        }
    }
}
