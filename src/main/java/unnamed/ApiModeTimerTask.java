package unnamed;

import com.ixnetor.mobey.activity.ActivityRheApiMode;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;

public final class ApiModeTimerTask extends TimerTask {

    public final ActivityRheApiMode activity;
    public final Timer timer;

    public ApiModeTimerTask(ActivityRheApiMode activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    /**
     * Runs on the Timer's background thread, not the UI thread. Each firing sends one sales
     * update.
     */
    @Override
    public final void run() {
        timer.cancel();
        Logger logger = ActivityRheApiMode.LOG;
        activity.sendSalesUpdate();
    }
}
