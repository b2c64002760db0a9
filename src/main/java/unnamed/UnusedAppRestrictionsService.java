/*
 * Binder stub for the unused-app-restrictions backport interface. It answers interface queries
 * with its descriptor. For call code 1 it unwraps the callback binder and calls a() on the
 * enclosing service object.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.core.content.UnusedAppRestrictionsBackportService$a;

/**
 * Service for communication with unused app restrictions backport implementation.
 */
public interface UnusedAppRestrictionsService extends IInterface {

    /**
     * Replacing every '$' with '.' yields the dotted descriptor that callers and enforceInterface
     * must match.
     */
    String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportService".replace('$', '.');

    abstract class Stub extends Binder implements UnusedAppRestrictionsService {
        public Stub() {
            // Attaching itself lets queryLocalInterface in the same process return this object
            // instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 to 16777215 are the user call range up to LAST_CALL_TRANSACTION, and their
            // data must begin with the matching interface token.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == 1) {
                IBinder binder = data.readStrongBinder();
                BackportCallback callback;
                if (binder == null) {
                    callback = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface(BackportCallback.DESCRIPTOR);
                    callback = localInterface instanceof BackportCallback ? (BackportCallback) localInterface : new BackportCallbackProxy(binder);
                }
                // A null binder is ignored; the call still returns true and writes nothing to
                // reply.
                if (callback != null) {
                    ((UnusedAppRestrictionsBackportService$a) this).this$0.a();
                }
                return true;
            } else {
                return super.onTransact(code, data, reply, flags);
            }
        }

        @Override // android.os.IInterface
        public final IBinder asBinder() {
            return this;
        }
    }
}
