// Stand-in for the printer service's job listener.
package com.jaltedex.service.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the printer service's job listener. Only an in-process implementation is supported: there is no remote proxy. */
public interface IPrinterListener extends IInterface {
    void onError(int error) throws RemoteException;

    void onFinish() throws RemoteException;

    void onReport(int level) throws RemoteException;

    abstract class Stub extends Binder implements IPrinterListener {
        private static final String DESCRIPTOR = "com.jaltedex.service.aidl.printer.IPrinterListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPrinterListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPrinterListener ? (IPrinterListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
