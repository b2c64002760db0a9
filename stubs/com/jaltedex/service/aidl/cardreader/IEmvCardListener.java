// Stand-in for a card detection listener of the card service.
package com.jaltedex.service.aidl.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for a card detection listener of the card service. Only an in-process implementation is supported: there is no remote proxy. */
public interface IEmvCardListener extends IInterface {
    abstract class Stub extends Binder implements IEmvCardListener {
        private static final String DESCRIPTOR = "com.jaltedex.service.aidl.cardreader.IEmvCardListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEmvCardListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IEmvCardListener ? (IEmvCardListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
