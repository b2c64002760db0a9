package unnamed;

import android.view.View;

import com.ixnetor.mobey.activity.ActivityKioskMode;

/**
 * Cancel button of the kiosk's email dialog: closes it and stops its one-minute timer.
 */
public final class EmailCancelListener implements View.OnClickListener {
    public final ActivityKioskMode activity;

    public EmailCancelListener(ActivityKioskMode activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.emailDialog.dismiss();
        if (activity.countDownTimer != null) {
            activity.countDownTimer.cancel();
        }
    }
}
