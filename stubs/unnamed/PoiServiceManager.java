// Stand-in for the D70 terminal SDK's service manager facade (outside SDK): hands out the terminal's
// service manager (PosServiceManager); with no such service on this machine, an in-process one that
// is in service.
package unnamed;

public final class PoiServiceManager {
    public static final PoiServiceManager INSTANCE = new PoiServiceManager();

    private static final PosServiceManager service = new PosServiceManager.Stub() {
        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    };

    private PoiServiceManager() {
    }

    public static PosServiceManager getService() {
        return service;
    }
}
