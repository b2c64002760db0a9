/*
 * Sends the password typed in the confirm dialog to the host to verify the account before the PIN
 * confirmation screen goes on.
 */
package unnamed;

import com.ixnetor.mobey.activity.ActivityPinConfirmation;
import com.ixnetor.mobey.dialog.DialogConfirmPassword;

public final class PinConfirmationPasswordListener implements DialogConfirmPassword.ConfirmListener {
    public final ActivityPinConfirmation activity;

    public PinConfirmationPasswordListener(ActivityPinConfirmation activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(String pwd) {
        final int requestCode = ActivityPinConfirmation.NO_RESULT_CODE;
        ActivityPinConfirmation pinActivity = this.activity;
        pinActivity.showLoading();

        NetworkCache request = new NetworkCache();
        request.data = pwd;

        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        // The session is read from SessionStore under SESSION_OBJECT; PinConfirmationCallback
        // handles the host's reply for this activity.
        session.verifyAccount(request).subscribe(new PinConfirmationCallback(pinActivity));
    }

    /**
     * Closing the dialog without confirming leaves the screen as it is.
     */
    @Override
    public final void onDismiss() { /*do nothing */ }
}
