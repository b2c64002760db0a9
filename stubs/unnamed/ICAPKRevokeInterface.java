// Stand-in for the EMV service's revoked CAPK record.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the EMV service's revoked CAPK record. The service is in process only: the Proxy of a remote binder refuses
 * every call with RemoteException.
 */
public interface ICAPKRevokeInterface extends IInterface {
    String getCAPKI() throws RemoteException;

    String getCERTSerial() throws RemoteException;

    String getRID() throws RemoteException;

    int parseByteArray(byte[] a0) throws RemoteException;

    String print() throws RemoteException;

    int setCAPKI(String a0) throws RemoteException;

    int setCERTSerial(String a0) throws RemoteException;

    int setRID(String a0) throws RemoteException;

    byte[] toByteArray() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this stub has no onTransact override, so calls from another
     * process never reach these methods.
     */
    abstract class Stub extends Binder implements ICAPKRevokeInterface {
        public static final String DESCRIPTOR = "jalrarix.sdk4.emv.ICAPKRevokeInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICAPKRevokeInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICAPKRevokeInterface ? (ICAPKRevokeInterface) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each method throws RemoteException instead of sending a transaction through remote, as
         * an AIDL-generated Proxy would.
         */
        public static class Proxy implements ICAPKRevokeInterface {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getCAPKI() throws RemoteException {
                throw new RemoteException("no remote ICAPKRevokeInterface in the stand-in");
            }

            @Override
            public String getCERTSerial() throws RemoteException {
                throw new RemoteException("no remote ICAPKRevokeInterface in the stand-in");
            }

            @Override
            public String getRID() throws RemoteException {
                throw new RemoteException("no remote ICAPKRevokeInterface in the stand-in");
            }

            @Override
            public int parseByteArray(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote ICAPKRevokeInterface in the stand-in");
            }

            @Override
            public String print() throws RemoteException {
                throw new RemoteException("no remote ICAPKRevokeInterface in the stand-in");
            }

            @Override
            public int setCAPKI(String a0) throws RemoteException {
                throw new RemoteException("no remote ICAPKRevokeInterface in the stand-in");
            }

            @Override
            public int setCERTSerial(String a0) throws RemoteException {
                throw new RemoteException("no remote ICAPKRevokeInterface in the stand-in");
            }

            @Override
            public int setRID(String a0) throws RemoteException {
                throw new RemoteException("no remote ICAPKRevokeInterface in the stand-in");
            }

            @Override
            public byte[] toByteArray() throws RemoteException {
                throw new RemoteException("no remote ICAPKRevokeInterface in the stand-in");
            }
        }
    }
}
