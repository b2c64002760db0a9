/*
 * Runnable that dismisses the kiosk activity's dialog, for posting onto the UI thread.
 */
package unnamed;

import com.ixnetor.mobey.activity.ActivityKioskMode;

public final class DismissRunnable implements Runnable {
    public	final ActivityKioskMode	activity;

    public DismissRunnable(final ActivityKioskMode act) {
        activity = act;
    }

    @Override
    public void run() {
    	// The activity's dialog must be non-null when this runs.
    	activity.dialog.dismiss();
    }
}
