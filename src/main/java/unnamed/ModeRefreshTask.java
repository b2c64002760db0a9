/*
 * Timer task that, on each run, asks the ActivityRheApiMode instance to query its selection
 * status.
 */
package unnamed;

import com.ixnetor.mobey.activity.ActivityRheApiMode;

import java.util.TimerTask;

import org.slf4j.Logger;

public final class ModeRefreshTask extends TimerTask {
    public final ActivityRheApiMode activity;

    public ModeRefreshTask(ActivityRheApiMode activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Logger log = ActivityRheApiMode.LOG;
        // Runs on the Timer's own thread, not on the UI thread.
        activity.querySelectionStatus();
    }
}
