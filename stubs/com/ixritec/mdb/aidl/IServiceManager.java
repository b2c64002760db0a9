// Stand-in for the MDB service's service manager.
package com.ixritec.mdb.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the MDB service's service manager. The service is in process only: the Proxy of a remote binder refuses
 * every call with RemoteException.
 */
public interface IServiceManager extends IInterface {
    IBinder getDevice() throws RemoteException;

    IBinder getTransProcess() throws RemoteException;

    void register(android.os.Bundle extras, IBinder client) throws RemoteException;

    /**
     * Has no onTransact, unlike an AIDL-generated Stub, so calls that reach this binder from
     * another process are not dispatched to its methods.
     */
    abstract class Stub extends Binder implements IServiceManager {
        public static final String DESCRIPTOR = "com.ixritec.mdb.aidl.IServiceManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IServiceManager ? (IServiceManager) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IServiceManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public IBinder getDevice() throws RemoteException {
                throw new RemoteException("no remote IServiceManager in the stand-in");
            }

            @Override
            public IBinder getTransProcess() throws RemoteException {
                throw new RemoteException("no remote IServiceManager in the stand-in");
            }

            @Override
            public void register(android.os.Bundle extras, IBinder client) throws RemoteException {
                throw new RemoteException("no remote IServiceManager in the stand-in");
            }
        }
    }
}
