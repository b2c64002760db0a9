/*
 * Handles the reply to the request that turns the transaction PIN on, which PinSetupResultHandler
 * starts after a setup is kept. Every path dismisses loading and clears isProcessing. A respCd of
 * "00" marks the PIN as required in the session and closes the screen, while other codes and
 * failed requests show an alert and leave it open.
 */
package unnamed;

import android.app.Activity;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.activity.ActivityPinConfirmation;

/**
 * Outcome of enabling the transaction PIN: on success the session requires the PIN from now on
 * and the screen closes with RESULT_OK; a refusal shows the host's message.
 */
public final class PinStatusHandler implements SingleCallback {
    public final ActivityPinConfirmation activity;

    public PinStatusHandler(ActivityPinConfirmation activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        JsonResponse response = (JsonResponse) result;
        ActivityPinConfirmation.dismissLoading(activity);
        // Cleared before the code check, so the flag that PinSetupResultHandler set is reset on
        // both outcomes.
        activity.isProcessing = false;
        if ("00".equals(response.respCd)) {
            SessionStore.INSTANCE.setRequiredTransactionPin("Y");
            // The result is set before finish so that the calling screen receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }
        MobeyUtils.createAlertDialog(activity, activity.getString(R.string.failed),
                MobeyUtils.getResponseCodeMessage(activity, response.respCd), activity.getString(R.string.btn_ok),
                new DismissOnClickListener(), null, null);
    }

    @Override
    public final void onError(Throwable error) {
        ActivityPinConfirmation.dismissLoading(activity);
        // Also cleared on failure, so the flag does not stay set after a request that never
        // reached the host.
        activity.isProcessing = false;
        MobeyUtils.createAlertDialog(activity, activity.getString(R.string.error),
                MobeyUtils.getConnectionErrorMessage(error.getLocalizedMessage()), activity.getString(R.string.btn_ok),
                new DismissOnClickListener(), null, null);
    }
}
