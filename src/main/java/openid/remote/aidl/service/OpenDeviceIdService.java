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

        static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

        public static OpenDeviceIdService asInterface(IBinder paramIBinder) {
            if (paramIBinder == null) return null;
            IInterface iInterface = paramIBinder.queryLocalInterface(DESCRIPTOR);
            if ((iInterface != null) && ((iInterface instanceof OpenDeviceIdService)))
                return (OpenDeviceIdService) iInterface;
            return new Proxy(paramIBinder);
        }

        static final class Proxy implements OpenDeviceIdService {
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            public Proxy(IBinder paramIBinder) {
                this.remote = paramIBinder;
            }

            @Override
            public final String getOaid() throws RemoteException {
                Parcel mParcel1 = Parcel.obtain();
                Parcel mParcel2 = Parcel.obtain();
                try {
                    mParcel1.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(1, mParcel1, mParcel2, 0);
                    mParcel2.readException();
                    return mParcel2.readString();
                } finally {
                    mParcel2.recycle();
                    mParcel1.recycle();
                }
            }

        }
    }
}
