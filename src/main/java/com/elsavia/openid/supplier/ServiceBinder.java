/*
 * Binds to the service named by the Intent, waits on a one-slot queue for its binder, passes the
 * binder to the caller's Reader, and unbinds on both the refused path and the connected path.
 */
package com.elsavia.openid.supplier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 绑定厂商标识服务, 等待连接(最多3秒)后读取, 读完解绑; 须在非主线程调用
 */
final class ServiceBinder {

    interface Reader {
        String read(IBinder binder) throws Exception;
    }

    static String read(Context context, Intent intent, Reader reader) throws Exception {
        final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The connection callback arrives on the main thread, which is why the caller must
                // block on another thread; with capacity 1, a repeat connection is simply dropped
                // by offer.
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // The connection is also released when binding is refused, before null is returned.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(connection);
            return null;
        }
        try {
            // Waits up to 3 seconds; on timeout the result is null and the Reader is never called.
            // Unbinding happens in finally, so the binder stays usable for the whole read.
            IBinder binder = binders.poll(3, TimeUnit.SECONDS);
            return binder == null ? null : reader.read(binder);
        } finally {
            context.unbindService(connection);
        }
    }
}
