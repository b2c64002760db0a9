package unnamed;

/** A printer whose connection is opened and closed by the app (as the Bluetooth printer is). */
public interface PrinterLifecycle {
}
