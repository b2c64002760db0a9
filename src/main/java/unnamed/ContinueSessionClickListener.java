package unnamed;

import android.app.Dialog;
import android.view.View;

import com.ixnetor.mobey.activity.MainActivity;

/**
 * Continue on the session reminder: stops the countdown, closes the dialog and moves the session
 * expiry a full timeout ahead.
 */
public final class ContinueSessionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public ContinueSessionClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (activity.sessionTimer != null) {
            activity.sessionTimer.cancel();
        }
        dialog.dismiss();
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (session != null) {
            session.client.updateExpiry();
        }
    }
}
