// Stand-in for the MDB vending session listener.
package com.ixritec.mdb.aidl.transaction;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the MDB vending session listener. The service is in process only: the Proxy of a remote binder refuses
 * every call with RemoteException.
 */
public interface ITransProcessListener extends IInterface {
    int transactionCallBack(MdbRequestBean bean) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one does not override onTransact, so calls sent to it
     * from another process never reach transactionCallBack.
     */
    abstract class Stub extends Binder implements ITransProcessListener {
        public static final String DESCRIPTOR = "com.ixritec.mdb.aidl.transaction.ITransProcessListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITransProcessListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITransProcessListener ? (ITransProcessListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements ITransProcessListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int transactionCallBack(MdbRequestBean bean) throws RemoteException {
                throw new RemoteException("no remote ITransProcessListener in the stand-in");
            }
        }
    }
}
