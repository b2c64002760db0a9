/*
 * Client side of a binder interface with one call that returns another IBinder. BinderPoolProxy
 * wraps a remote IBinder, and getBinderPool packs the request into a Parcel, runs a blocking
 * transaction and reads the returned binder from the reply.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BinderPool extends IInterface {
    IBinder getBinderPool() throws RemoteException;

    public static abstract class BinderPoolStub extends Binder implements BinderPool {
        public static final int TRANSACTION_GET_BINDER = 0;

        public static final class BinderPoolProxy implements BinderPool {
            public final IBinder remote;

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return remote;
            }

            public BinderPoolProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public final IBinder getBinderPool() throws RemoteException {
                // Both parcels come from Parcel's pool and are recycled in the finally block, even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.keymanager.IBinderPool");
                    data.writeInt(-1);
                    // Flags 0 make the call synchronous, so reply is filled when transact returns.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
