package unnamed;

import com.ixnetor.mobey.activity.ActivityKioskModeBaseSerial;

/**
 * An error handed to the main thread, told apart by kind: 1 is a kiosk's USB serial link that
 * failed while running (the cable was pulled or the adapter went away).
 */
public final class ErrorRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Exception error;

    public ErrorRunnable(int kind, Object target, Exception error) {
        this.kind = kind;
        this.target = target;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ActivityKioskModeBaseSerial serial = (ActivityKioskModeBaseSerial) target;
                // The link had been set up, so the screen reports the cable as detached.
                serial.disconnectSerial();
                serial.onConnectResult(true);
                serial.onSerialError(error);
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
