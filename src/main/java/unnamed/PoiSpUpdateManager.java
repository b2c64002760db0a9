/*
 * Connects a terminal service to the shared SpUpdateManager singleton for one update run.
 * registerListener adds this instance's listener and starts the update, and the listener logs
 * progress and removes itself once the run reports info or an error. The listener list of
 * SpUpdateManager is shared between callers, and registration changes it only while holding a lock
 * on that list.
 */
package unnamed;

import android.os.RemoteException;

/**
 * 上层升级接口
 *
 */
public final class PoiSpUpdateManager {

    public PosTerminalService callback;

    public final UpdateListener updateListener;

    /**
     * A null service leaves callback unset, but the listener is created in every case.
     */
    public PoiSpUpdateManager(PosTerminalService posTerminalImpl)
    {
        if(null != posTerminalImpl)
            callback = posTerminalImpl;

        updateListener = new UpdateListener();
    }

    public final class UpdateListener implements SpUpdateManager.Listener {

        @Override
        public void onTransmitRawCmdRet(String progress) {
            DebugLog.logDebug("update onProgressUpdate: " + progress);
            Integer.parseInt(progress);
            callback.getClass();
        }
        @Override
        public void onInfo(int info) {
            DebugLog.logDebug("update success"+info);
            // Removing the listener here ends this instance's interest once a run finishes, so a
            // later run needs registerListener again.
            SpUpdateManager.INSTANCE.unregisterListener(updateListener);
            callback.getClass();
        }

        @Override
        public void onError(int error) {
            DebugLog.logDebug("update onError"+error);
            SpUpdateManager.INSTANCE.unregisterListener(updateListener);
            callback.getClass();
        }

    }

    public final void registerListener() {
        SpUpdateManager spUpdateManager = SpUpdateManager.INSTANCE;
        SpUpdateManager.Listener spUpdateManagerListener = updateListener;
        synchronized (spUpdateManager.listeners) {
            if (SpUpdateManager.debug) {
                DebugLog.log("POISpUpdateManager", "registerListener listener= " + spUpdateManagerListener);
            }
            if (spUpdateManagerListener != null) {
                if (!spUpdateManager.listeners.contains(spUpdateManagerListener)) {
                    PoiServiceManager.INSTANCE.getClass();
                    boolean inService = false;
                    try {
                        inService = PoiServiceManager.getService().isReady();
                    } catch (RemoteException e) {
                    }

                    // When the service is not ready, or the readiness check fails remotely,
                    // listeners left from earlier are dropped, so the new listener becomes the
                    // only one.
                    if (!inService) {
                        spUpdateManager.listeners.clear();
                    }

                    spUpdateManager.listeners.add(spUpdateManagerListener);
                    // The service stub is registered only on the change from no listeners to one,
                    // so a single remote callback serves every listener; if that registration
                    // fails, the listener is taken back out.
                    if (spUpdateManager.listeners.size() == 1) {
                        try {
                            SpUpdateManager.getSpUpdateService().registerCallback(spUpdateManager.serviceStub);
                        } catch (RemoteException e) {
                            DebugLog.log("POISpUpdateManager", "registerCallback failed: " + e);
                            spUpdateManager.listeners.remove(spUpdateManagerListener);
                        }
                    }
                }
            }
        }
        spUpdateManager.getClass();
        try {
            // The update starts even if the listener was already present or its registration
            // failed, and remote errors here are ignored.
            SpUpdateManager.getSpUpdateService().startUpdate();
        } catch (RemoteException e) {
        }
    }

}
