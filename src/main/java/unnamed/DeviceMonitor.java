package unnamed;

/**
 * Watches a device and reports to its listener when watching starts, when a status comes in and
 * when it stops.
 */
public final class DeviceMonitor {
    private DeviceMonitor() {
    }

    public interface Listener {
        void onMonitorStarted();

        void onMonitorStatus(MonitorStatus status);

        void onMonitorStopped();
    }
}
