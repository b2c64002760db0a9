package unnamed;

import com.ixnetor.mobey.activity.ActivityKioskModeIS2Http;

/**
 * Opens the car park barrier after a paid exit: the barrier's relay on the USB serial cable is
 * switched on, held for the request's barrier hold time (a short pulse when none was asked for),
 * and switched off. Frames of a one-channel USB relay: A0 01 01 A2 on, A0 01 00 A1 off.
 */
public final class OpenBarrierTask implements Runnable {
    public static final String RELAY_ON = "A00101A2";
    public static final String RELAY_OFF = "A00100A1";
    /** The pulse when the request holds the barrier for no time. */
    public static final int PULSE_MS = 500;

    public final ActivityKioskModeIS2Http activity;

    public OpenBarrierTask(ActivityKioskModeIS2Http activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.connected) {
            ActivityKioskModeIS2Http.LOG.error("[{}] Barrier cable is not connected", "ActivityKioskModeIS2Http");
            return;
        }
        int hold = activity.holdBarrier ? activity.requestSales.barrierHoldTIme : PULSE_MS;
        ActivityKioskModeIS2Http.LOG.info("[{}] Open barrier for {} ms", "ActivityKioskModeIS2Http", hold);
        activity.sendToSerial(RELAY_ON);
        try {
            Thread.sleep(hold);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        activity.sendToSerial(RELAY_OFF);
    }
}
