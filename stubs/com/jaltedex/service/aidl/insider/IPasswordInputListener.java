// Stand-in for a listener of the insider service.
package com.jaltedex.service.aidl.insider;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for a listener of the insider service. Only an in-process implementation is supported: there is no remote proxy. */
public interface IPasswordInputListener extends IInterface {
    abstract class Stub extends Binder implements IPasswordInputListener {
        private static final String DESCRIPTOR = "com.jaltedex.service.aidl.insider.IPasswordInputListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPasswordInputListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPasswordInputListener ? (IPasswordInputListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
