// Stand-in for the memory card service.
package com.jaltedex.service.aidl.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the memory card service. Only an in-process implementation is supported: there is no remote proxy. */
public interface IMemCard extends IInterface {
    int sleRawCmd(byte[] cmd) throws RemoteException;

    int sleRawCmdWithResp(byte[] cmd, byte[] resp, int[] respLen) throws RemoteException;

    int sleRead(int addr, int len, byte[] out, int[] outLen) throws RemoteException;

    int sleReadWithProtect(int addr, int len, byte[] out, int[] outLen) throws RemoteException;

    int sleVerifyPSC(byte[] psc) throws RemoteException;

    int sleWrite(int addr, byte[] data, int len) throws RemoteException;

    int sleWriteWithProtect(int addr, byte[] data, int len) throws RemoteException;

    abstract class Stub extends Binder implements IMemCard {
        private static final String DESCRIPTOR = "com.jaltedex.service.aidl.cardreader.IMemCard";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMemCard asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // An AIDL-generated asInterface would wrap a binder from another process in a Proxy;
            // this one returns null for it.
            return local instanceof IMemCard ? (IMemCard) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
