/*
 * A process-wide singleton that passes events to registered listeners on a looper thread. The
 * constructor binds an EventHandler to the creating thread's looper and falls back to the main
 * looper. Messages sent to that handler go, by their what code, to one of the three Listener
 * callbacks. The listeners list is the shared state, and each dispatch holds its lock while it
 * calls every listener in order. getAccessoryService looks up a system service by name for
 * callers.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ServiceManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class PoiGeneralApi {
    /**
     * Read once from DebugLog.DEBUG when the class initializes.
     */
    public static final boolean DEBUG = DebugLog.DEBUG;
    /**
     * Created during class initialization, so its handler uses the looper of the first thread that
     * touches the class, or else the main looper.
     */
    public static final PoiGeneralApi INSTANCE = new PoiGeneralApi();
    /**
     * handleMessage locks this list's own monitor and holds it across every callback. Code that
     * changes the list should take the same lock.
     */
    public final ArrayList<Listener> listeners = new ArrayList<>();
    /**
     * Null only when neither the current thread nor the process has a looper; then no thread
     * exists to deliver events on.
     */
    public final EventHandler handler;

    public interface Listener {
        void onError();

        void onInfo();

        void onTransmitRawCmdRet();
    }

    public PoiGeneralApi() {
        Looper myLooper = Looper.myLooper();
        if (myLooper != null) {
            this.handler = new EventHandler(this, myLooper);
        } else {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                this.handler = new EventHandler(this, mainLooper);
            } else {
                this.handler = null;
            }
        }
        new ServiceWatcher();
    }

    public static IAccessoryService getAccessoryService() {
        // Looks the service up by name on each call; nothing is cached.
        return IAccessoryService.Stub.asInterface(ServiceManager.getService("com.pos.service.accessory"));
    }

    public final class ServiceWatcher extends AccessoryCallback {
    }

    /**
     * Runs on the looper chosen in the constructor, so every Listener callback runs on that
     * looper's thread.
     */
    public final class EventHandler extends Handler {
        public EventHandler(PoiGeneralApi poiGeneralApi, Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // what 1 goes to onInfo, 2 to onError and 3 to onTransmitRawCmdRet; any other value is
            // ignored. arg1 and arg2 appear only in debug logs, and no callback receives message
            // data.
            int what = message.what;
            String tag = "POIGeneralAPI";
            if (what != 1) {
                if (what != 2) {
                    if (what == 3) {
                        synchronized (PoiGeneralApi.this.listeners) {
                            Iterator it = PoiGeneralApi.this.listeners.iterator();
                            while (it.hasNext()) {
                                // next() runs outside the try, so a listener that changes the list
                                // during its callback makes the next step throw out of
                                // handleMessage.
                                Listener listener = (Listener) it.next();
                                try {
                                    if (PoiGeneralApi.DEBUG) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("onTransmitRawCmdRet listener= ");
                                        sb.append(listener);
                                        DebugLog.debug(tag, sb.toString());
                                    }
                                    byte[] rawResponse = (byte[]) message.obj;
                                    listener.onTransmitRawCmdRet();
                                } catch (Exception e) {
                                    DebugLog.error(tag, "Listener for onTransmitRawCmdRet failed", e);
                                }
                            }
                        }
                    }
                } else {
                    synchronized (PoiGeneralApi.this.listeners) {
                        Iterator it = PoiGeneralApi.this.listeners.iterator();
                        while (it.hasNext()) {
                            Listener listener = (Listener) it.next();
                            try {
                                if (PoiGeneralApi.DEBUG) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("onError listener= ");
                                    sb.append(listener);
                                    sb.append(", msg.arg1= ");
                                    sb.append(message.arg1);
                                    sb.append(", msg.arg2=");
                                    sb.append(message.arg2);
                                    DebugLog.debug(tag, sb.toString());
                                }
                                listener.onError();
                            } catch (Exception e) {
                                DebugLog.error(tag, "Listener for onError failed", e);
                            }
                        }
                    }
                }
            } else {
                synchronized (PoiGeneralApi.this.listeners) {
                    Iterator it = PoiGeneralApi.this.listeners.iterator();
                    while (it.hasNext()) {
                        Listener listener = (Listener) it.next();
                        try {
                            if (PoiGeneralApi.DEBUG) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("onInfo listener= ");
                                sb.append(listener);
                                sb.append(", msg.arg1= ");
                                sb.append(message.arg1);
                                sb.append(", msg.arg2=");
                                sb.append(message.arg2);
                                DebugLog.debug(tag, sb.toString());
                            }
                            listener.onInfo();
                        } catch (Exception e) {
                            DebugLog.error(tag, "Listener for onInfo failed", e);
                        }
                    }
                }
            }
        }
    }
}
