/*
 * Wraps one remote service object for this record type. The constructor looks up binder 1 through
 * EmvBinder, adapts it to ICAPKInterface and stores it in the static field
 * EmvBinder.mICAPKInterface. Every other method forwards its call to that field and returns the
 * remote result unchanged. Because the interface lives in a shared static field and not in the
 * instance, building another CAPK replaces the proxy that all existing CAPK objects use. A CAPK
 * must be constructed before any getter or setter is called.
 */
package sdk4.jalrarix.libemvbinder;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import unnamed.ICAPKInterface;

public class CAPK extends EmvBinder {
    public CAPK(Context context) {
        // getInstance runs before queryBinder, and its return value is discarded.
        EmvBinder.getInstance(context);
        IBinder binder = queryBinder(1);
        ICAPKInterface icapkInterface;
        // With no binder the shared field becomes null, so any later call through this class
        // throws NullPointerException.
        if (binder == null) {
            icapkInterface = null;
        } else {
            // If the binder lives in this process and matches the descriptor, its own object is
            // used and calls go direct. Otherwise a Stub.Proxy is built, so each call crosses the
            // process boundary.
            IInterface iInterface = binder.queryLocalInterface("jalrarix.sdk4.emv.ICAPKInterface");
            if (iInterface != null && iInterface instanceof ICAPKInterface) {
                icapkInterface = (ICAPKInterface)iInterface;
            } else {
                icapkInterface = new ICAPKInterface.Stub.Proxy(binder);
            }
        }
        EmvBinder.mICAPKInterface = icapkInterface;
    }

    public String getArithInd() throws RemoteException {
        return EmvBinder.mICAPKInterface.getArithInd();
    }

    public String getCheckSum() throws RemoteException {
        return EmvBinder.mICAPKInterface.getCheckSum();
    }

    public String getExpDate() throws RemoteException {
        return EmvBinder.mICAPKInterface.getExpDate();
    }

    public String getExponent() throws RemoteException {
        return EmvBinder.mICAPKInterface.getExponent();
    }

    public int getExponentLen() throws RemoteException {
        return EmvBinder.mICAPKInterface.getExponentLen();
    }

    public String getHashInd() throws RemoteException {
        return EmvBinder.mICAPKInterface.getHashInd();
    }

    public String getKeyID() throws RemoteException {
        return EmvBinder.mICAPKInterface.getKeyID();
    }

    public String getModul() throws RemoteException {
        return EmvBinder.mICAPKInterface.getModul();
    }

    public int getModulLen() throws RemoteException {
        return EmvBinder.mICAPKInterface.getModulLen();
    }

    public String getRID() throws RemoteException {
        return EmvBinder.mICAPKInterface.getRID();
    }

    /**
     * The raw bytes go to the remote side as they are. The int result is passed through untouched,
     * as are the ints returned by the setters.
     */
    public int parseByteArray(byte[] data) throws RemoteException {
        return EmvBinder.mICAPKInterface.parseByteArray(data);
    }

    public String print() throws RemoteException {
        return EmvBinder.mICAPKInterface.print();
    }

    public int setArithInd(String value) throws RemoteException {
        return EmvBinder.mICAPKInterface.setArithInd(value);
    }

    public int setCheckSum(String value) throws RemoteException {
        return EmvBinder.mICAPKInterface.setCheckSum(value);
    }

    public int setExpDate(String value) throws RemoteException {
        return EmvBinder.mICAPKInterface.setExpDate(value);
    }

    public int setExponent(String value) throws RemoteException {
        return EmvBinder.mICAPKInterface.setExponent(value);
    }

    public int setHashInd(String value) throws RemoteException {
        return EmvBinder.mICAPKInterface.setHashInd(value);
    }

    public int setKeyID(String value) throws RemoteException {
        return EmvBinder.mICAPKInterface.setKeyID(value);
    }

    public int setModul(String value) throws RemoteException {
        return EmvBinder.mICAPKInterface.setModul(value);
    }

    public int setRID(String value) throws RemoteException {
        return EmvBinder.mICAPKInterface.setRID(value);
    }

    public byte[] toByteArray() throws RemoteException {
        return EmvBinder.mICAPKInterface.toByteArray();
    }
}
