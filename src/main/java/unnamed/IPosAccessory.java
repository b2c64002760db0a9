/*
 * Lets a client call a POS accessory service over Binder to read accessory information, a property
 * version and the firmware version. Stub.asInterface hands back the service's own object when the
 * binder is local to this process and otherwise wraps the binder in a Proxy. Each Proxy method
 * writes the interface token and its arguments into a pooled Parcel and sends it with a fixed
 * transaction code. It then rethrows any exception the service reported and reads the result. The
 * write order and the codes must match what the service side reads.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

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
         * Returns null for a null binder. An object that queryLocalInterface finds for this
         * descriptor and that implements the interface is used directly; anything else gets a
         * Proxy.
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
            /**
             * The binder that every transaction goes to; asBinder returns it.
             */
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final int getPropertyVersion(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.pos.sdk.accessory.IPosAccessory");
                    data.writeString("sys.pos.sub_sdk_version");
                    data.writeString(key);
                    // Transaction code 26 with flags 0 is a blocking call that waits for the
                    // reply. The fixed property name is written ahead of the key.
                    this.remote.transact(26, data, reply, 0);
                    // readException must come before the result is read, since it consumes the
                    // reply's exception header and rethrows a failure from the service.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getAccessoryInfo(int param) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.pos.sdk.accessory.IPosAccessory");
                    data.writeInt(param);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getFirmwareVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.pos.sdk.accessory.IPosAccessory");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
