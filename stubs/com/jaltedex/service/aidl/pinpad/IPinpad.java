// Stand-in for the PIN pad service.
package com.jaltedex.service.aidl.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the PIN pad service. Only an in-process implementation is supported: there is no remote proxy. */
public interface IPinpad extends IInterface {
    int getPinBlock(int keySystem, int keyIndex, int cardLen, int mode, int reserved, String text, byte[] cardNo, int format, byte[] pinBlock, int[] pinBlockLen) throws RemoteException;

    void startPinInput(int keySystem, IPinOption option, IPinpadRegion region, IPinInputListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IPinpad {
        private static final String DESCRIPTOR = "com.jaltedex.service.aidl.pinpad.IPinpad";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process yields null here, where AIDL-generated code would return a
         * proxy that forwards the calls.
         */
        public static IPinpad asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPinpad ? (IPinpad) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
