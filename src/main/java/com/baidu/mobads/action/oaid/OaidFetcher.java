/*
 * Binds to an external OpenID service, reads the OAID through the OpenDeviceIdService interface
 * once connected, and passes a non-empty value to the callback. fetchOaid returns right after
 * binding. The callback runs later from onServiceConnected, and never runs if the bind fails, the
 * value is empty or the call throws.
 */
package com.baidu.mobads.action.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import openid.remote.aidl.service.OpenDeviceIdService;

public class OaidFetcher {

    public static void fetchOaid(final Context context, final OaidCallback callback) {
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        // Setting the package makes the intent explicit, so only that one app's service can answer
        // it.
        intent.setPackage("com.huawei.hwid");
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    OpenDeviceIdService iface = OpenDeviceIdService.Stub.asInterface(service);
                    if (!TextUtils.isEmpty(iface.getOaid())) {
                        if (callback != null) {
                            callback.onOaidReceived(iface.getOaid());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Unbinding in finally ends the connection after a single read, whether or not
                    // the call threw.
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // A failed bind brings no onServiceConnected call, so the connection is released at once
        // and the callback is never invoked.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(connection);
        }
    }
}
