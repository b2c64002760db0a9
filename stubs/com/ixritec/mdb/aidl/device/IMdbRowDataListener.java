// Stand-in for the MDB raw data listener.
package com.ixritec.mdb.aidl.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the MDB raw data listener. The service is in process only: the Proxy of a remote binder refuses
 * every call with RemoteException.
 */
public interface IMdbRowDataListener extends IInterface {
    void onRawDataReceived(byte[] data) throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one does not override onTransact, so calls sent to it
     * from another process never reach onRawDataReceived or onError.
     */
    abstract class Stub extends Binder implements IMdbRowDataListener {
        public static final String DESCRIPTOR = "com.ixritec.mdb.aidl.device.IMdbRowDataListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMdbRowDataListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMdbRowDataListener ? (IMdbRowDataListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IMdbRowDataListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onRawDataReceived(byte[] data) throws RemoteException {
                throw new RemoteException("no remote IMdbRowDataListener in the stand-in");
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                throw new RemoteException("no remote IMdbRowDataListener in the stand-in");
            }
        }
    }
}
