// Stand-in for the key manager service of the terminal SDK (keys, KSNs, PIN entry, data encryption, clock).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the key manager service of the terminal SDK (keys, KSNs, PIN entry, data encryption, clock). The service is in process only: the Proxy of a remote binder refuses
 * every call with RemoteException.
 */
public interface IKeyManagerService extends IInterface {
    int setDateTime(byte[] dateTime) throws RemoteException;

    int updateKeyWithAlgorithm(int keyType, int algorithm, int keyNo, byte[] iv, byte[] key, boolean kcvFlag, int kcvLen, byte[] kcv, String packageName) throws RemoteException;

    int importSymmetryKey(int keyType, int keyNo, int algorithm, byte[] iv, byte[] key, boolean kcvFlag, int kcvLen, byte[] kcv, String packageName, int mode, int flag) throws RemoteException;

    int injectIpekByKek(int algorithm, int keyLen, byte[] key, int kcvLen, byte[] kcv, String packageName) throws RemoteException;

    int injectIksn(String packageName, byte[] ksn, int ksnLen) throws RemoteException;

    int getKsn(String packageName, byte[] ksn, int[] ksnLen) throws RemoteException;

    int isSupportSM(boolean supportSM) throws RemoteException;

    int startPinInput(int timeout, String packageName, int ctrl, int minLen, int maxLen, int blockMode, byte[] pinBlock, int panLen, byte[] pan, jalrarix.sdk4.base.CallbackListener listener) throws RemoteException;

    int startPinInputDukpt(int timeout, String packageName, int ctrl, int minLen, int maxLen, int blockMode, byte[] pinBlock, int panLen, byte[] pan, jalrarix.sdk4.base.CallbackListener listener) throws RemoteException;

    int encryptOrDecrypt(int direction, String packageName, byte[] iv, int dataLen, byte[] data, byte[] out, int[] outLen) throws RemoteException;

    /**
     * Unlike a Stub generated from AIDL, this one has no onTransact override, so a call coming in
     * from another process is not dispatched to these methods and falls to the default Binder
     * handling.
     */
    abstract class Stub extends Binder implements IKeyManagerService {
        public static final String DESCRIPTOR = "jalrarix.sdk4.keymanager.IKeyManagerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKeyManagerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IKeyManagerService ? (IKeyManagerService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * A Proxy generated from AIDL writes the arguments to a Parcel and sends them through
         * remote.transact. Each method here throws RemoteException before the binder is ever used,
         * so the remote binder is kept only for asBinder.
         */
        public static class Proxy implements IKeyManagerService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int setDateTime(byte[] dateTime) throws RemoteException {
                throw new RemoteException("no remote IKeyManagerService in the stand-in");
            }

            @Override
            public int updateKeyWithAlgorithm(int keyType, int algorithm, int keyNo, byte[] iv, byte[] key, boolean kcvFlag, int kcvLen, byte[] kcv, String packageName) throws RemoteException {
                throw new RemoteException("no remote IKeyManagerService in the stand-in");
            }

            @Override
            public int importSymmetryKey(int keyType, int keyNo, int algorithm, byte[] iv, byte[] key, boolean kcvFlag, int kcvLen, byte[] kcv, String packageName, int mode, int flag) throws RemoteException {
                throw new RemoteException("no remote IKeyManagerService in the stand-in");
            }

            @Override
            public int injectIpekByKek(int algorithm, int keyLen, byte[] key, int kcvLen, byte[] kcv, String packageName) throws RemoteException {
                throw new RemoteException("no remote IKeyManagerService in the stand-in");
            }

            @Override
            public int injectIksn(String packageName, byte[] ksn, int ksnLen) throws RemoteException {
                throw new RemoteException("no remote IKeyManagerService in the stand-in");
            }

            @Override
            public int getKsn(String packageName, byte[] ksn, int[] ksnLen) throws RemoteException {
                throw new RemoteException("no remote IKeyManagerService in the stand-in");
            }

            @Override
            public int isSupportSM(boolean supportSM) throws RemoteException {
                throw new RemoteException("no remote IKeyManagerService in the stand-in");
            }

            @Override
            public int startPinInput(int timeout, String packageName, int ctrl, int minLen, int maxLen, int blockMode, byte[] pinBlock, int panLen, byte[] pan, jalrarix.sdk4.base.CallbackListener listener) throws RemoteException {
                throw new RemoteException("no remote IKeyManagerService in the stand-in");
            }

            @Override
            public int startPinInputDukpt(int timeout, String packageName, int ctrl, int minLen, int maxLen, int blockMode, byte[] pinBlock, int panLen, byte[] pan, jalrarix.sdk4.base.CallbackListener listener) throws RemoteException {
                throw new RemoteException("no remote IKeyManagerService in the stand-in");
            }

            @Override
            public int encryptOrDecrypt(int direction, String packageName, byte[] iv, int dataLen, byte[] data, byte[] out, int[] outLen) throws RemoteException {
                throw new RemoteException("no remote IKeyManagerService in the stand-in");
            }
        }
    }
}
