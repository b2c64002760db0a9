// Stand-in for the EMV service's PayPass pre-processing data.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the EMV service's PayPass pre-processing data. The service is in process only: the Proxy of a remote binder refuses
 * every call with RemoteException.
 */
public interface IPayPassPreProcInterInfoInterface extends IInterface {
    abstract class Stub extends Binder implements IPayPassPreProcInterInfoInterface {
        public static final String DESCRIPTOR = "jalrarix.sdk4.emv.IPayPassPreProcInterInfoInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayPassPreProcInterInfoInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPayPassPreProcInterInfoInterface ? (IPayPassPreProcInterInfoInterface) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IPayPassPreProcInterInfoInterface {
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
