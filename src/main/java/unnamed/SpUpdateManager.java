/*
 * Process-wide registry of listeners for events from the system service registered as
 * "com.pos.service.spupdate". EventHandler, bound to the constructing thread's looper or else the
 * main looper, turns messages 1, 2 and 3 into onInfo, onError and onTransmitRawCmdRet calls on
 * every registered listener. Removing the last listener unregisters the callback stub from the
 * service. The listener list is the lock that both unregisterListener and message delivery hold.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;

import java.util.ArrayList;

public final class SpUpdateManager {
    /**
     * Built at class load, so its handler uses the looper of the thread that first loads the
     * class, or the main looper.
     */
    public static final SpUpdateManager INSTANCE = new SpUpdateManager();
    /**
     * Copied from BuildInfo.debugEnabled at class load; it only gates the verbose per-listener
     * logging.
     */
    public static final boolean debug;
    public final SpUpdateManager.ServiceStub serviceStub;
    public final EventHandler handler;
    public final ArrayList<SpUpdateManager.Listener> listeners = new ArrayList<>();

    public final void unregisterListener(Listener listener) {
        if (debug) {
            DebugLog.debug("POISpUpdateManager", "unregisterListener listener= " + listener);
        }

        synchronized (this.listeners) {
            this.listeners.remove(listener);
            // The service call happens whenever the list is empty after removal, including when
            // the listener was not registered and the list was already empty.
            if (this.listeners.size() == 0) {
                try {
                    SpUpdateService service = getSpUpdateService();
                    service.unregisterCallback(this.serviceStub);
                } catch (RemoteException e) {
                    return;
                }
            }
        }
    }

    /**
     * The binder is looked up by name on every call rather than cached.
     */
    public static SpUpdateService getSpUpdateService() {
        return SpUpdateService.Stub.asInterface(ServiceManager.getService("com.pos.service.spupdate"));
    }

    public SpUpdateManager() {
        // Prefer the calling thread's looper so events arrive on that thread; handler stays null
        // only if neither this thread nor the process has a looper.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            handler = new EventHandler(this, looper);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                handler = new EventHandler(this, looper);
            } else {
                handler = null;
            }
        }

        serviceStub = new ServiceStub();
    }

    static {
        debug = BuildInfo.debugEnabled;
    }

    public final class EventHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Delivery holds the listener lock, so unregisterListener on another thread
                    // waits until every callback here returns. A listener that throws is logged,
                    // and the loop goes on to the next one.
                    synchronized (listeners) {

                        for (Listener listener : listeners) {

                            try {
                                if (debug) {
                                    DebugLog.debug("POISpUpdateManager", "onInfo listener= " + listener + ", msg.arg1= " + msg.arg1 + ", msg.arg2=" + msg.arg2);
                                }
                                // Only arg1 is passed on; arg2 appears just in the debug log.
                                listener.onInfo(msg.arg1);
                            } catch (Exception listenerException) {
                                DebugLog.error("POISpUpdateManager", "Listener for onInfo failed", listenerException);
                            }
                        }
                    }
                    break;
                case 2:
                    synchronized (listeners) {

                        for (Listener listener : listeners) {

                            try {
                                if (debug) {
                                    DebugLog.debug("POISpUpdateManager", "onError listener= " + listener + ", msg.arg1= " + msg.arg1 + ", msg.arg2=" + msg.arg2);
                                }

                                listener.onError(msg.arg1);
                            } catch (Exception listenerException) {
                                DebugLog.error("POISpUpdateManager", "Listener for onError failed", listenerException);
                            }
                        }
                    }
                    break;
                case 3:
                    synchronized (listeners) {

                        for (Listener listener : listeners) {
                            try {
                                if (debug) {
                                    DebugLog.debug("POISpUpdateManager", "onTransmitRawCmdRet listener= " + listener);
                                }

                                // A non-String obj throws ClassCastException inside the try, so it
                                // is logged once per listener rather than ending delivery.
                                listener.onTransmitRawCmdRet((String) msg.obj);
                            } catch (Exception listenerException) {
                                DebugLog.error("POISpUpdateManager", "Listener for onTransmitRawCmdRet failed", listenerException);
                            }
                        }
                    }
            }

        }

        public EventHandler(SpUpdateManager manager, Looper looper) {

            super(looper);
        }
    }


    public final class ServiceStub extends SpUpdateCallbackStub {

    }

    /**
     * Callbacks run on the handler's looper thread while the listener list is locked.
     */
    public interface Listener {
        void onTransmitRawCmdRet(String result);

        void onInfo(int info);

        void onError(int error);
    }
}
