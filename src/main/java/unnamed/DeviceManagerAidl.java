/*
 * Binder interface to a device manager service with two calls, registering a callback and setting
 * a device state. DeviceManagerProxy writes each call into a Parcel, sends it through the remote
 * IBinder and rethrows any exception the remote side reports.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceManagerAidl extends IInterface {
    
    void registerCallback(DeviceCallback callback) throws RemoteException;

    void setDeviceState(int state) throws RemoteException;

    public static abstract class DeviceManagerStub extends Binder implements DeviceManagerAidl {
        public static final int NO_ERROR = 0;

        /**
         * Client side that wraps a remote IBinder; asBinder returns that binder.
         */
        public static final class DeviceManagerProxy implements DeviceManagerAidl {
            
            public final IBinder remote;
            public DeviceManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void registerCallback(DeviceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                
                try {
                    // The interface token must match the descriptor the receiving stub checks
                    // before it reads the arguments.
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.deviceManager.SDKDeviceManager");
                    // A null string and the value 1 precede the binder; the receiver must read the
                    // fields in this same order.
                    data.writeString(null);
                    data.writeInt(1);

                    data.writeStrongBinder(callback != null ? callback : null);
                    // Transaction code 5 with flags 0 is a blocking two-way call that waits for
                    // the reply.
                    if (!remote.transact(5, data, reply, 0)) {
                        int noError = DeviceManagerStub.NO_ERROR;
                    }

                    // Rethrows any exception the remote method wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels return to the pool whether the call succeeded or threw.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setDeviceState(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.deviceManager.SDKDeviceManager");
                    data.writeInt(state);

                    // Code 6 selects setDeviceState on the remote side, with the state as its only
                    // argument.
                    if (!remote.transact(6, data, reply, 0)) {
                        int noError = DeviceManagerStub.NO_ERROR;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }    
        }
    }
}
