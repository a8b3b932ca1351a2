package com.elsavia.openid.device.oppo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdService extends IInterface {

    String getOpenId(String pkg, String appId, String key) throws RemoteException;


    abstract class OpenIdStub extends Binder implements OpenIdService {

        public static OpenIdService asInterface(IBinder paramIBinder) {
            if (paramIBinder == null) return null;
            IInterface iInterface = paramIBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            if ((iInterface != null) && ((iInterface instanceof OpenIdService)))
                return (OpenIdService) iInterface;
            return new OpenIdProxy(paramIBinder);
        }

        static final class OpenIdProxy implements OpenIdService {
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            public OpenIdProxy(IBinder paramIBinder) {
                this.remote = paramIBinder;
            }

            @Override
            public final String getOpenId(String pkg, String appId, String key) {
                Parcel mParcel1 = Parcel.obtain();
                Parcel mParcel2 = Parcel.obtain();
                try {
                    mParcel1.writeInterfaceToken("com.heytap.openid.IOpenID");
                    mParcel1.writeString(pkg);
                    mParcel1.writeString(appId);
                    mParcel1.writeString(key);
                    this.remote.transact(1, mParcel1, mParcel2, 0);
                    mParcel2.readException();
                    return mParcel2.readString();
                } catch (Throwable e) {
                    return "";
                } finally {
                    mParcel2.recycle();
                    mParcel1.recycle();
                }
            }

        }
    }
}
