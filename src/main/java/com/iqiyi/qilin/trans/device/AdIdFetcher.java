/*
 * Reads the advertising ID and the limit-ad-tracking flag by binding to the Google Play services
 * identifier service and sending raw Binder transactions to its binder. fetchAdvertisingInfo runs
 * the whole exchange. It rejects the main thread and checks that the Play Store package is
 * present. It then binds an AdIdConnection and blocks until that connection hands over the binder.
 * Next it queries the binder through an AdIdService wrapper, and it unbinds both when binding
 * fails and after the queries. The result is packed into an AdIdInfo, whose toString yields a
 * small JSON string.
 */
package com.iqiyi.qilin.trans.device;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

/**
 * @brief AAID fetch utility. only works for google play services device.
 * AdId warp.
 */

class AdIdFetcher {

    /**
     * Immutable result pair; the class exposes its values only through toString.
     */
    public final static class AdIdInfo {
        private final String aaid;
        private final boolean limitAdTracking;

        AdIdInfo(String aaid, boolean lat) {
            this.aaid = aaid;
            this.limitAdTracking = lat;
        }

        @Override
        public String toString() {
            // Builds the JSON by hand: for id "abc" with tracking limited it returns
            // {"aaid":"abc","lat":"1"}, and "lat" is "0" when tracking is not limited.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{\"aaid\":\"").append(aaid).append("\",")
                    .append("\"lat\":\"")
                    .append(limitAdTracking ? "1" : "0")
                    .append("\"}");
            return stringBuilder.toString();
        }
    }

    @SneakyThrows
    @TargetApi(Build.VERSION_CODES.DONUT)
    static AdIdInfo fetchAdvertisingInfo(Context ctx) {
        AdIdInfo info;
        // The call can block for up to 10 seconds waiting for the service, so it has to run on a
        // worker thread; callers on the main thread get an IllegalStateException.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        // getPackageInfo throws when the package is absent, and the rethrow lets that checked
        // exception escape through @SneakyThrows without a throws clause.
        try {
            // make sure the Play Store is installed
            ctx.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            throw e;
        }

        AdIdConnection conn = new AdIdConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // Even when bindService returns false the connection is unbound before the IOException is
        // raised, so it does not stay registered.
        if (!ctx.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
            ctx.unbindService(conn);
            throw new IOException("Google Play connection failed");
        }
        try {
            // Blocks until onServiceConnected delivers the binder or 10 seconds pass.
            IBinder b = conn.getBinder();
            AdIdService adIdService = new AdIdService(b);
            info = new AdIdInfo(adIdService.getId(), adIdService.isLimitAdTrackingEnabled(true));
        } catch (Exception e) {
            throw e;
        } finally {
            // Unbinding in finally releases the service whether the queries succeed or throw.
            ctx.unbindService(conn);
        }
        return info;
    }

    /**
     * Hands the binder from the service callback to the waiting caller through a queue that holds
     * one item.
     */
    private final static class AdIdConnection implements ServiceConnection {

        /**
         * Ensures getBinder is waited on once per connection; a second call throws
         * IllegalStateException.
         */
        boolean bound = false;
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

        IBinder getBinder() throws InterruptedException {
            if (this.bound) {
                throw new IllegalStateException();
            } else {
                this.bound = true;
                // poll returns null if no binder arrives within the timeout.
                return this.binderQueue.poll(10, TimeUnit.SECONDS);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The capacity-one queue holds the delivered binder until getBinder takes it.
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * Minimal hand-written proxy. Each call writes the interface token, performs a synchronous
     * transaction, rethrows any remote exception found in the reply, and recycles both parcels in
     * finally.
     */
    private final static class AdIdService implements IInterface {
        private IBinder binder;

        AdIdService(IBinder pBinder) {
            this.binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }

        boolean isLimitAdTrackingEnabled(boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean limited;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean argument is sent as an int, 1 for true; a nonzero reply int is
                // returned as true.
                data.writeInt(flag ? 1 : 0);
                this.binder.transact(2, data, reply, 0);
                reply.readException();

                int res = reply.readInt();
                limited = res != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }

            return limited;
        }

        String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Transaction 1 returns the identifier as a string after the exception header in
                // the reply.
                this.binder.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }

            return id;
        }
    }
}
