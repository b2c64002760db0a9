// Stand-in for the EMV service's binder pool.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the EMV service's binder pool. The service is in process only: the Proxy of a remote binder refuses
 * every call with RemoteException.
 */
public interface BinderPoolInterface extends IInterface {
    IBinder queryBinder(int binderCode) throws RemoteException;

    abstract class Stub extends Binder implements BinderPoolInterface {
        public static final String DESCRIPTOR = "jalrarix.sdk4.emv.IBinderPool";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BinderPoolInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof BinderPoolInterface ? (BinderPoolInterface) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements BinderPoolInterface {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public IBinder queryBinder(int binderCode) throws RemoteException {
                throw new RemoteException("no remote BinderPoolInterface in the stand-in");
            }
        }
    }
}
