/*
 * Looks up binder 2 through EmvBinder, adapts it to ICAPKRevokeInterface and stores it in the
 * static field EmvBinder.mICAPKRevokeInterface. Every accessor forwards to that shared field, so a
 * newer CAPKRevoke replaces the proxy for all instances. Construction must come before any other
 * call.
 */
package sdk4.jalrarix.libemvbinder;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import unnamed.ICAPKRevokeInterface;

public class CAPKRevoke extends EmvBinder {
    public CAPKRevoke(Context context) {
        EmvBinder.getInstance(context);
        IBinder binder = queryBinder(2);
        ICAPKRevokeInterface icapkRevokeInterface;
        // A missing binder leaves the shared field null, so every later accessor throws
        // NullPointerException.
        if (binder == null) {
            icapkRevokeInterface = null;
        } else {
            // A binder in the same process returns its local object and calls go direct; otherwise
            // each call goes through a Stub.Proxy.
            IInterface iInterface = binder.queryLocalInterface("jalrarix.sdk4.emv.ICAPKRevokeInterface");
            if (iInterface != null && iInterface instanceof ICAPKRevokeInterface) {
                icapkRevokeInterface = (ICAPKRevokeInterface)iInterface;
            } else {
                icapkRevokeInterface = new ICAPKRevokeInterface.Stub.Proxy(binder);
            }
        }
        EmvBinder.mICAPKRevokeInterface = icapkRevokeInterface;
    }

    public String getCAPKI() throws RemoteException {
        return EmvBinder.mICAPKRevokeInterface.getCAPKI();
    }

    public String getCERTSerial() throws RemoteException {
        return EmvBinder.mICAPKRevokeInterface.getCERTSerial();
    }

    public String getRID() throws RemoteException {
        return EmvBinder.mICAPKRevokeInterface.getRID();
    }

    /**
     * The service parses the bytes; its int result comes back without interpretation.
     */
    public int parseByteArray(byte[] data) throws RemoteException {
        return EmvBinder.mICAPKRevokeInterface.parseByteArray(data);
    }

    public String print() throws RemoteException {
        return EmvBinder.mICAPKRevokeInterface.print();
    }

    public int setCAPKI(String value) throws RemoteException {
        return EmvBinder.mICAPKRevokeInterface.setCAPKI(value);
    }

    public int setCERTSerial(String value) throws RemoteException {
        return EmvBinder.mICAPKRevokeInterface.setCERTSerial(value);
    }

    public int setRID(String value) throws RemoteException {
        return EmvBinder.mICAPKRevokeInterface.setRID(value);
    }

    public byte[] toByteArray() throws RemoteException {
        return EmvBinder.mICAPKRevokeInterface.toByteArray();
    }
}
