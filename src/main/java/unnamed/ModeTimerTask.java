/*
 * Timer task that calls the activity's querySelectionStatus on each run, on the Timer's own thread
 * rather than the UI thread.
 */
package unnamed;

import com.ixnetor.mobey.activity.ActivityRheApiMode;

import java.util.TimerTask;

import org.slf4j.Logger;

public final class ModeTimerTask extends TimerTask {
    public final ActivityRheApiMode mode;

    public ModeTimerTask(ActivityRheApiMode mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        Logger logger = ActivityRheApiMode.LOG;
        mode.querySelectionStatus();
    }
}
