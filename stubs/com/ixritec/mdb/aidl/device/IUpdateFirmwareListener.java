// Stand-in for the MDB firmware update listener.
package com.ixritec.mdb.aidl.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the MDB firmware update listener. The service is in process only: the Proxy of a remote binder refuses
 * every call with RemoteException.
 */
public interface IUpdateFirmwareListener extends IInterface {
    void callBack(int result) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one does not override onTransact, so calls sent to it
     * from another process never reach callBack.
     */
    abstract class Stub extends Binder implements IUpdateFirmwareListener {
        public static final String DESCRIPTOR = "com.ixritec.mdb.aidl.device.IUpdateFirmwareListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUpdateFirmwareListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IUpdateFirmwareListener ? (IUpdateFirmwareListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IUpdateFirmwareListener {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void callBack(int result) throws RemoteException {
                throw new RemoteException("no remote IUpdateFirmwareListener in the stand-in");
            }
        }
    }
}
