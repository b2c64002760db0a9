// Stand-in for the remote key injection service.
package com.jaltedex.service.aidl.rki;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the remote key injection service. Only an in-process implementation is supported: there is no remote proxy. */
public interface IRKIManager extends IInterface {
    IDeviceNonceResponse genDeviceNonce(int keySystem) throws RemoteException;

    ISessionResponse genSessionKeyByTR34(int keySystem, String tr34, int keySlot) throws RemoteException;

    ISignatureResponse genSignatureByDeviceKey(String data, int keySlot) throws RemoteException;

    ICertificateResponse getDeviceCertificate(int keyIndex) throws RemoteException;

    ICsrResponse getDeviceCsr(String subject, int bits, int keySlot, String appData) throws RemoteException;

    ICertificateResponse getTrustedCertificate(String password, int keySlot) throws RemoteException;

    int loadDeviceCertificate(String certificate, int keySlot) throws RemoteException;

    int loadTr31Key(int keyType, int kbpkSlot, byte[] kbpk, int tr31Len, byte[] tr31Data, int keySlot, int keySlotType, byte[] kcv, int kcvLen) throws RemoteException;

    int loadTrustedCertificate(String certificate, int keySlot) throws RemoteException;

    int setAndVerifyRkmsCertificate(int keySlot, String certificate, int bits) throws RemoteException;

    int verifySignatureByRkmsKey(String message, String signature, int bits) throws RemoteException;

    /**
     * Unlike AIDL-generated stubs, this has no onTransact override, so remote transactions are not
     * dispatched to these methods.
     */
    abstract class Stub extends Binder implements IRKIManager {
        private static final String DESCRIPTOR = "com.jaltedex.service.aidl.rki.IRKIManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process yields null here, where AIDL-generated code returns a
         * proxy.
         */
        public static IRKIManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRKIManager ? (IRKIManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
