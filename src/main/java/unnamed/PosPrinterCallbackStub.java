/*
 * Receives binder transactions on the printer callback interface. Code 1 and code 2 first verify
 * the interface token, then read and discard an int or a string. The interface-descriptor query
 * gets the descriptor string written back, and any other code falls through to Binder's default
 * handling. attachInterface in the constructor ties this object to that descriptor.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PosPrinterCallbackStub extends Binder implements IInterface {
    public PosPrinterCallbackStub() {
        attachInterface(this, "com.iposprinter.iposprinterservice.IPosPrinterCallback");
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            if (code != 2) {
                // 1598968902 is IBinder.INTERFACE_TRANSACTION
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.iposprinter.iposprinterservice.IPosPrinterCallback");
                return true;
            }
            // enforceInterface throws SecurityException when the incoming token names a different
            // interface, so the payload is read only from matching callers.
            data.enforceInterface("com.iposprinter.iposprinterservice.IPosPrinterCallback");
            data.readString();
            return true;
        }
        data.enforceInterface("com.iposprinter.iposprinterservice.IPosPrinterCallback");
        data.readInt();
        return true;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }
}
