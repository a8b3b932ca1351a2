package com.elsavia.openid.supplier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import openid.remote.aidl.service.OpenDeviceIdService;

/**
 * 使用华为 HMS 的 OpenDeviceIdentifierService 获取OAID
 */
public final class HuaweiIdSupplier implements IdSupplier {

    @Override
    public final String getOaid(Context context) throws Exception {
        final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) return null;
        try {
            IBinder binder = binders.poll(3, TimeUnit.SECONDS);
            return binder == null ? null : OpenDeviceIdService.Stub.asInterface(binder).getOaid();
        } finally {
            context.unbindService(connection);
        }
    }
}
