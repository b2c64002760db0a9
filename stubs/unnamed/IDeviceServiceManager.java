// Stand-in for the terminal's device service interface (in process only).
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the terminal's device service interface. Only an in-process implementation is supported. */
public interface IDeviceServiceManager extends IInterface {
    void registerClient(IBinder client) throws RemoteException;

    String getVersion() throws RemoteException;

    abstract class Stub extends Binder implements IDeviceServiceManager {
        private static final String DESCRIPTOR = "unnamed.IDeviceServiceManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceServiceManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDeviceServiceManager ? (IDeviceServiceManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
