// Stand-in for the Z91 terminal SDK's PIN pad timeout.
package unnamed;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Stand-in for the Z91 terminal SDK's PIN pad timeout: scheduled when the PIN pad screen opens,
 * it waits PadManager.timeoutSeconds and closes the screen unless it was finished before.
 */
public class TimeoutTask extends TimerTask {
    private final Activity activity;
    private volatile boolean cancelled;

    public TimeoutTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean cancel() {
        cancelled = true;
        return super.cancel();
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + PadManager.timeoutSeconds * 1000L;
        while (!cancelled && !activity.isFinishing() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (!cancelled && !activity.isFinishing()) {
            activity.runOnUiThread(activity::finish);
        }
    }
}
