// Stand-in for a card detection listener of the card service.
package com.jaltedex.service.aidl.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for a card detection listener of the card service. Only an in-process implementation is supported: there is no remote proxy. */
public interface IMemCardListener extends IInterface {
    abstract class Stub extends Binder implements IMemCardListener {
        private static final String DESCRIPTOR = "com.jaltedex.service.aidl.cardreader.IMemCardListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMemCardListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMemCardListener ? (IMemCardListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
