// Stand-in for the PIN pad service's input listener.
package com.jaltedex.service.aidl.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the PIN pad service's input listener. Only an in-process implementation is supported: there is no remote proxy. */
public interface IPinInputListener extends IInterface {
    void onKeyEvent(int clickedX, int clickedY) throws RemoteException;

    void onPinResult(int result, int extraData) throws RemoteException;

    void onStartPinInput(String cacheKey) throws RemoteException;

    abstract class Stub extends Binder implements IPinInputListener {
        private static final String DESCRIPTOR = "com.jaltedex.service.aidl.pinpad.IPinInputListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPinInputListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPinInputListener ? (IPinInputListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
