package unnamed;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.activity.MainActivity;

/**
 * Ends a terminal start-up that failed: the progress dialog closes and the user is told that the
 * terminal could not be initialised.
 */
public final class TerminalInitFailedRunnable implements Runnable {
    public final MainActivity activity;

    public TerminalInitFailedRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity.dismissLoadingDialog(activity);
        MobeyUtils.createAlertDialog(activity, null, activity.getString(R.string.error_failed_to_initialize_terminal),
                activity.getString(R.string.btn_ok), null, null, null);
    }
}
