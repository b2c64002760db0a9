package unnamed;

import android.app.Dialog;
import android.os.CountDownTimer;

import com.ixnetor.mobey.activity.MainActivity;

/**
 * Counts down the seconds left in the session on the reminder dialog and closes the dialog when
 * the session has run out.
 */
public final class SessionCountDownTimer extends CountDownTimer {
    public final MainActivity activity;
    public final Dialog dialog;

    public SessionCountDownTimer(MainActivity activity, long millisInFuture, Dialog dialog) {
        super(millisInFuture, 1000);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        activity.sessionExpiryText.setText(String.valueOf(millisUntilFinished / 1000));
    }

    @Override
    public final void onFinish() {
        dialog.dismiss();
    }
}
