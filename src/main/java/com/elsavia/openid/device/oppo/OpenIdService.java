/*
 * Declares a binder interface for a remote service that returns an ID string for a caller package,
 * signature and type, plus the client side needed to call it. asInterface returns the in-process
 * implementation when the binder has one, and otherwise wraps the binder in OpenIdProxy. The
 * proxy's getOpenId packs the three strings into transaction code 1 under the interface token and
 * reads back one string. Remote failures are swallowed and returned as an empty string.
 */
package com.elsavia.openid.device.oppo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdService extends IInterface {

    String getOpenId(String pkg, String signature, String type) throws RemoteException;


    abstract class OpenIdStub extends Binder implements OpenIdService {

        public static OpenIdService asInterface(IBinder binder) {
            if (binder == null) return null;
            // queryLocalInterface only finds an object attached under this exact descriptor, which
            // must match the token written in getOpenId.
            IInterface iInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if ((iInterface != null) && ((iInterface instanceof OpenIdService)))
                return (OpenIdService) iInterface;
            return new OpenIdProxy(binder);
        }

        static final class OpenIdProxy implements OpenIdService {
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            public OpenIdProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public final String getOpenId(String pkg, String signature, String type) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(pkg);
                    data.writeString(signature);
                    data.writeString(type);
                    // Flags 0 make this a blocking call, so reply is filled when transact returns.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply; it lands in the
                    // catch below and becomes "".
                    reply.readException();
                    return reply.readString();
                } catch (Throwable e) {
                    return "";
                } finally {
                    // Both parcels are returned to the pool on every path, including the return
                    // inside try.
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
