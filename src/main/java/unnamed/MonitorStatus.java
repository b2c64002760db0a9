package unnamed;

/**
 * A status report of a device monitor.
 */
public final class MonitorStatus {
}
