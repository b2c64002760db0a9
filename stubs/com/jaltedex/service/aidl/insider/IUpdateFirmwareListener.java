// Stand-in for a listener of the insider service.
package com.jaltedex.service.aidl.insider;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for a listener of the insider service. Only an in-process implementation is supported: there is no remote proxy. */
public interface IUpdateFirmwareListener extends IInterface {
    abstract class Stub extends Binder implements IUpdateFirmwareListener {
        private static final String DESCRIPTOR = "com.jaltedex.service.aidl.insider.IUpdateFirmwareListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUpdateFirmwareListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IUpdateFirmwareListener ? (IUpdateFirmwareListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
