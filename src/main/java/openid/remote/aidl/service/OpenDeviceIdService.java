/*
 * Binder client for a remote service that returns an OAID string. asInterface returns the service
 * object itself when the binder is in this process, and otherwise wraps the binder in a Proxy.
 * Proxy.getOaid writes the descriptor token, makes a blocking transaction, rethrows any exception
 * the remote side reported, then reads one string from the reply.
 */
package openid.remote.aidl.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 华为 com.uodis.opendevice.OPENIDS_SERVICE 的接口（手写的AIDL代理）
 */
public interface OpenDeviceIdService extends IInterface {

    String getOaid() throws RemoteException;


    abstract class Stub extends Binder implements OpenDeviceIdService {

        /**
         * Written as the first item of every request. The remote side must enforce the same
         * string, as the test binder in BaiduActionTest does.
         */
        static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

        public static OpenDeviceIdService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A local object is used directly only if it really implements this interface.
            // Otherwise the binder is treated as remote.
            if ((iInterface != null) && ((iInterface instanceof OpenDeviceIdService)))
                return (OpenDeviceIdService) iInterface;
            return new Proxy(binder);
        }

        static final class Proxy implements OpenDeviceIdService {
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public final String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call that waits for the reply.
                    this.remote.transact(1, data, reply, 0);
                    // The reply starts with the exception header, so it must be read before the
                    // string. A remote failure surfaces here as an exception.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
