package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the accessory service. Every call can throw RemoteException when the remote
 * side fails.
 */
public interface IPosAccessory extends IInterface {
    String getAccessoryInfo(int type) throws RemoteException;

    int getPropertyVersion(String key) throws RemoteException;

    String getFirmwareVersion() throws RemoteException;

    /**
     * The `Stub` class in Java is a static nested class that implements the `IPosAccessory`
     * interface and provides a proxy for remote method calls.
     */
    public static abstract class Stub extends Binder implements IPosAccessory {
        /**
         * Returns null for a null binder, the local object when one is registered under the
         * descriptor, and otherwise a Proxy that marshals calls.
         */
        public static IPosAccessory asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.pos.sdk.accessory.IPosAccessory");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IPosAccessory)) ? new Proxy(binder) : (IPosAccessory) queryLocalInterface;
        }

        /**
         * The Proxy class in Java implements the IPosAccessory interface and provides methods to
         * interact with a remote IBinder for retrieving accessory information and firmware version.
         */
        public static final class Proxy implements IPosAccessory {
            public final IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final int getPropertyVersion(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The token goes first and then the arguments in a fixed order, which the
                    // service reads back in the same order.
                    obtain.writeInterfaceToken("com.pos.sdk.accessory.IPosAccessory");
                    // A fixed property name precedes the caller's key in the request.
                    obtain.writeString("sys.pos.sub_sdk_version");
                    obtain.writeString(str);
                    // Transaction codes 26, 6 and 3 must match the service's codes for these
                    // methods. Flag 0 waits for the reply.
                    this.remote.transact(26, obtain, obtain2, 0);
                    // Rethrows any exception the service wrote, before the result is read.
                    obtain2.readException();
                    return obtain2.readInt();
                } finally {
                    // Both parcels return to the pool even if transact or a read throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final String getAccessoryInfo(int param) throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken("com.pos.sdk.accessory.IPosAccessory");
                    parcelObtain.writeInt(param);
                    this.remote.transact(6, parcelObtain, parcelObtain2, 0);
                    parcelObtain2.readException();
                    return parcelObtain2.readString();
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            @Override
            public final String getFirmwareVersion() throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken("com.pos.sdk.accessory.IPosAccessory");
                    this.remote.transact(3, parcelObtain, parcelObtain2, 0);
                    parcelObtain2.readException();
                    return parcelObtain2.readString();
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
