/*
 * Timer job that calls sendSalesUpdate on its activity each time it runs, on the timer's own
 * thread rather than the UI thread.
 */
package unnamed;

import com.ixnetor.mobey.activity.ActivityRheApiMode;

import java.util.TimerTask;

import org.slf4j.Logger;

public final class ApiModeTimerTask extends TimerTask {

    public final ActivityRheApiMode activity;

    public ApiModeTimerTask(ActivityRheApiMode activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Logger logger = ActivityRheApiMode.LOG;
        activity.sendSalesUpdate();
    }
}
