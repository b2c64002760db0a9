// Stand-in for the D70 terminal's secure-processor update service (binder "com.pos.service.spupdate",
// outside SDK): with no such service on this machine, asInterface gives an in-process one. The stand-in
// terminal has no update to load: startUpdate reports progress 100 and success (0) to the callbacks.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public interface SpUpdateService extends IInterface {
    void registerCallback(SpUpdateCallbackStub callback) throws RemoteException;

    void unregisterCallback(SpUpdateCallbackStub callback) throws RemoteException;

    void startUpdate() throws RemoteException;

    abstract class Stub extends Binder implements SpUpdateService {
        public static final String DESCRIPTOR = "com.pos.sdk.spupdate.ISpUpdateService";

        /**
         * Unlike a generated AIDL asInterface, which gives null for a null binder and a proxy for
         * a remote one, this stub gives the shared StandIn in both of those cases.
         */
        public static SpUpdateService asInterface(IBinder binder) {
            if (binder != null) {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                if (local instanceof SpUpdateService) {
                    return (SpUpdateService) local;
                }
            }
            return StandIn.INSTANCE;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    final class StandIn extends Stub {
        static final StandIn INSTANCE = new StandIn();
        private final List<SpUpdateCallbackStub> callbacks = new ArrayList<>();

        private StandIn() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public synchronized void registerCallback(SpUpdateCallbackStub callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public synchronized void unregisterCallback(SpUpdateCallbackStub callback) {
            callbacks.remove(callback);
        }

        @Override
        public void startUpdate() {
            List<SpUpdateCallbackStub> targets;
            synchronized (this) {
                targets = new ArrayList<>(callbacks);
            }
            for (SpUpdateCallbackStub callback : targets) {
                callback.onTransmitRawCmdRet("100");
                callback.onInfo(0);
            }
        }
    }
}
