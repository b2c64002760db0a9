// Stand-in for the EMV service's CAPK record.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the EMV service's CAPK record. The service is in process only: the Proxy of a remote binder refuses
 * every call with RemoteException.
 */
public interface ICAPKInterface extends IInterface {
    String getArithInd() throws RemoteException;

    String getCheckSum() throws RemoteException;

    String getExpDate() throws RemoteException;

    String getExponent() throws RemoteException;

    int getExponentLen() throws RemoteException;

    String getHashInd() throws RemoteException;

    String getKeyID() throws RemoteException;

    String getModul() throws RemoteException;

    int getModulLen() throws RemoteException;

    String getRID() throws RemoteException;

    int parseByteArray(byte[] a0) throws RemoteException;

    String print() throws RemoteException;

    int setArithInd(String a0) throws RemoteException;

    int setCheckSum(String a0) throws RemoteException;

    int setExpDate(String a0) throws RemoteException;

    int setExponent(String a0) throws RemoteException;

    int setHashInd(String a0) throws RemoteException;

    int setKeyID(String a0) throws RemoteException;

    int setModul(String a0) throws RemoteException;

    int setRID(String a0) throws RemoteException;

    byte[] toByteArray() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this stub's Stub does not override onTransact. A transaction
     * arriving from another process is therefore never dispatched to these methods, because
     * Binder's default onTransact handles only its built-in codes.
     */
    abstract class Stub extends Binder implements ICAPKInterface {
        public static final String DESCRIPTOR = "jalrarix.sdk4.emv.ICAPKInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICAPKInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICAPKInterface ? (ICAPKInterface) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Unlike an AIDL-generated Proxy, which writes the descriptor and arguments to a Parcel
         * and sends them through remote.transact, this stub's Proxy never uses the binder: each of
         * its methods throws RemoteException. Only a local Stub found by asInterface through
         * queryLocalInterface can answer calls.
         */
        public static class Proxy implements ICAPKInterface {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getArithInd() throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public String getCheckSum() throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public String getExpDate() throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public String getExponent() throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public int getExponentLen() throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public String getHashInd() throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public String getKeyID() throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public String getModul() throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public int getModulLen() throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public String getRID() throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public int parseByteArray(byte[] a0) throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public String print() throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public int setArithInd(String a0) throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public int setCheckSum(String a0) throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public int setExpDate(String a0) throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public int setExponent(String a0) throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public int setHashInd(String a0) throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public int setKeyID(String a0) throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public int setModul(String a0) throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public int setRID(String a0) throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }

            @Override
            public byte[] toByteArray() throws RemoteException {
                throw new RemoteException("no remote ICAPKInterface in the stand-in");
            }
        }
    }
}
