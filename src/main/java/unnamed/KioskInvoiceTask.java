package unnamed;

import com.ixnetor.mobey.activity.ActivityKioskModeIS2Http;

/**
 * The IS2 kiosk shows its payment result once the host's details are in, told apart by kind: 0
 * with the invoice just read, 1 without one.
 */
public final class KioskInvoiceTask implements Runnable {
    public final ActivityKioskModeIS2Http activity;
    public final int kind;

    public KioskInvoiceTask(ActivityKioskModeIS2Http activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ActivityKioskModeIS2Http.LOG.info("[{}] Show payment result (invoice: {})", "ActivityKioskModeIS2Http", kind == 0);
        activity.showPaymentResult();
    }
}
