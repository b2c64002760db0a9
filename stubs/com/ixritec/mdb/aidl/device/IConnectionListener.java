// Stand-in for the MDB serial port listener.
package com.ixritec.mdb.aidl.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the MDB serial port listener. The service is in process only: the Proxy of a remote binder refuses
 * every call with RemoteException.
 */
public interface IConnectionListener extends IInterface {
    void onStatusChanged(int socket, int status) throws RemoteException;

    /**
     * Has no onTransact, unlike an AIDL-generated Stub, so a status call arriving from another
     * process never reaches onStatusChanged.
     */
    abstract class Stub extends Binder implements IConnectionListener {
        public static final String DESCRIPTOR = "com.ixritec.mdb.aidl.device.IConnectionListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IConnectionListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IConnectionListener ? (IConnectionListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IConnectionListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStatusChanged(int socket, int status) throws RemoteException {
                throw new RemoteException("no remote IConnectionListener in the stand-in");
            }
        }
    }
}
