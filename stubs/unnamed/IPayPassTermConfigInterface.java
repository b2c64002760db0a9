// Stand-in for the EMV service's PayPass terminal configuration.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the EMV service's PayPass terminal configuration. The service is in process only: the Proxy of a remote binder refuses
 * every call with RemoteException.
 */
public interface IPayPassTermConfigInterface extends IInterface {
    abstract class Stub extends Binder implements IPayPassTermConfigInterface {
        public static final String DESCRIPTOR = "jalrarix.sdk4.emv.IPayPassTermConfigInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayPassTermConfigInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPayPassTermConfigInterface ? (IPayPassTermConfigInterface) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IPayPassTermConfigInterface {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
