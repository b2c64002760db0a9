// Stand-in for a card detection listener of the card service.
package com.jaltedex.service.aidl.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for a card detection listener of the card service. Only an in-process implementation is supported: there is no remote proxy. */
public interface ICardListener extends IInterface {
    abstract class Stub extends Binder implements ICardListener {
        private static final String DESCRIPTOR = "com.jaltedex.service.aidl.cardreader.ICardListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICardListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICardListener ? (ICardListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
