// Stand-in for the base service's binder pool.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the base service's binder pool. The service is in process only: the Proxy of a remote binder refuses
 * every call with RemoteException.
 */
public interface IBinderPool extends IInterface {
    IBinder queryBinder() throws RemoteException;

    abstract class Stub extends Binder implements IBinderPool {
        public static final String DESCRIPTOR = "jalrarix.sdk4.base.IBinderPool";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBinderPool asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBinderPool ? (IBinderPool) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IBinderPool {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public IBinder queryBinder() throws RemoteException {
                throw new RemoteException("no remote IBinderPool in the stand-in");
            }
        }
    }
}
