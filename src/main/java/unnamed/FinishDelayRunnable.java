package unnamed;

import android.app.Activity;

/**
 * Closes the blank screen shown during a language change.
 */
public final class FinishDelayRunnable implements Runnable {
    public final Activity activity;

    public FinishDelayRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
