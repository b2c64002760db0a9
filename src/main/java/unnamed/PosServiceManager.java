/*
 * Binder interface that asks a remote service manager whether it is ready, using the AIDL client
 * pattern. asInterface returns the local object when the binder lives in this process and
 * implements the interface. Otherwise it returns a Proxy that turns each isReady call into a
 * blocking transaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PosServiceManager extends IInterface {
    boolean isReady() throws RemoteException;

    abstract class Stub extends Binder implements PosServiceManager {
        public static PosServiceManager asInterface(IBinder obj) {
            // A null binder yields null, so callers must check the result.
            if (obj == null) {
                return null;
            }
            // The descriptor must match the one the service registers, or no local object is found
            // and a Proxy is used.
            IInterface iin = obj.queryLocalInterface("com.pos.sdk.servicemanager.IPosServiceManager");
            if (iin == null || !(iin instanceof PosServiceManager)) {
                return new PosServiceManager.Stub.Proxy(obj);
            }
            return (PosServiceManager) iin;
        }

        public static final class Proxy implements PosServiceManager {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                boolean flag = false;
                try {
                    parcel.writeInterfaceToken("com.pos.sdk.servicemanager.IPosServiceManager");
                    // Transaction code 2 and the interface token must match what the service
                    // expects. Flags 0 makes the call wait for the reply.
                    this.remote.transact(2, parcel, parcel1, 0);
                    // Rethrows any exception the service wrote into the reply, before the result
                    // is read.
                    parcel1.readException();
                    // The boolean arrives as an int, and any nonzero value means ready.
                    if (parcel1.readInt() != 0) {
                        flag = true;
                    }
                    return flag;
                } finally {
                    // Both parcels go back to the pool even when the transaction or readException
                    // throws.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
