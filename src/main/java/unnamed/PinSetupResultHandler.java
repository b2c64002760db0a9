/*
 * Handles the host's reply to the transaction PIN setup. Loading is dismissed first on every path.
 * A respCd of "00" records the setup in the session and goes on to enable the PIN, while any other
 * code or a failed request shows an alert with a dismiss button.
 */
package unnamed;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.activity.ActivityPinConfirmation;

/**
 * Outcome of setting up the transaction PIN during opt-in: once the host keeps the PIN, it is
 * enabled; a refusal shows the host's message.
 */
public final class PinSetupResultHandler implements SingleCallback {
    public final ActivityPinConfirmation activity;

    public PinSetupResultHandler(ActivityPinConfirmation activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        JsonResponse response = (JsonResponse) result;
        ActivityPinConfirmation.dismissLoading(activity);
        // Only "00" counts as kept; every other code goes to the alert below, and the screen stays
        // open.
        if ("00".equals(response.respCd)) {
            SessionStore.INSTANCE.setHasSetupTransactionPin("Y");
            ActivityPinConfirmation.enableTransactionPin(activity);
            // Set once enabling starts; PinStatusHandler clears it again when that request ends,
            // whichever way it ends.
            activity.isProcessing = true;
            return;
        }
        MobeyUtils.createAlertDialog(activity, activity.getString(R.string.failed),
                MobeyUtils.getResponseCodeMessage(activity, response.respCd), activity.getString(R.string.btn_ok),
                new DismissOnClickListener(), null, null);
    }

    @Override
    public final void onError(Throwable error) {
        ActivityPinConfirmation.dismissLoading(activity);
        // A failed request shows the connection error text built from the throwable's localized
        // message.
        MobeyUtils.createAlertDialog(activity, activity.getString(R.string.error),
                MobeyUtils.getConnectionErrorMessage(error.getLocalizedMessage()), activity.getString(R.string.btn_ok),
                new DismissOnClickListener(), null, null);
    }
}
