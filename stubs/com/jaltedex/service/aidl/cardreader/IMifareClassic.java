// Stand-in for the MIFARE Classic service.
package com.jaltedex.service.aidl.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the MIFARE Classic service. Only an in-process implementation is supported: there is no remote proxy. */
public interface IMifareClassic extends IInterface {
    int authenticateSectorWithKeyA(int sector, byte[] key) throws RemoteException;

    int authenticateSectorWithKeyB(int sector, byte[] key) throws RemoteException;

    int decrement(int block, int value) throws RemoteException;

    int increment(int block, int value) throws RemoteException;

    int readBlock(int block, byte[] out, int[] outLen) throws RemoteException;

    int restore(int block) throws RemoteException;

    int transfer(int block) throws RemoteException;

    int writeBlock(int block, byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements IMifareClassic {
        private static final String DESCRIPTOR = "com.jaltedex.service.aidl.cardreader.IMifareClassic";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMifareClassic asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // An AIDL-generated asInterface would wrap a binder from another process in a Proxy;
            // this one returns null for it.
            return local instanceof IMifareClassic ? (IMifareClassic) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
