package unnamed;

import com.ixnetor.mobey.activity.ActivityKioskMode;

/**
 * Runnable so the kiosk dialog dismissal can be posted and run later.
 */
public final class KioskDismissTask implements Runnable {
    public final ActivityKioskMode activity;

    @Override
    public final void run() {
        // Assumes the activity's progress dialog already exists; a null dialog throws here.
        this.activity.progressDialog.dismiss();
    }

    public KioskDismissTask(ActivityKioskMode activity) {
        this.activity = activity;
    }
}
