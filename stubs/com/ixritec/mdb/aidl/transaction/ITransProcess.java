// Stand-in for the MDB vending session service.
package com.ixritec.mdb.aidl.transaction;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the MDB vending session service. The service is in process only: the Proxy of a remote binder refuses
 * every call with RemoteException.
 */
public interface ITransProcess extends IInterface {
    int beginSession(ITransProcessListener listener) throws RemoteException;

    int setTransResultToMDB(MdbResponseBean bean) throws RemoteException;

    int cancelSession() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one does not override onTransact, so calls sent to it
     * from another process never reach beginSession, setTransResultToMDB or cancelSession.
     */
    abstract class Stub extends Binder implements ITransProcess {
        public static final String DESCRIPTOR = "com.ixritec.mdb.aidl.transaction.ITransProcess";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITransProcess asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITransProcess ? (ITransProcess) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements ITransProcess {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int beginSession(ITransProcessListener listener) throws RemoteException {
                throw new RemoteException("no remote ITransProcess in the stand-in");
            }

            @Override
            public int setTransResultToMDB(MdbResponseBean bean) throws RemoteException {
                throw new RemoteException("no remote ITransProcess in the stand-in");
            }

            @Override
            public int cancelSession() throws RemoteException {
                throw new RemoteException("no remote ITransProcess in the stand-in");
            }
        }
    }
}
