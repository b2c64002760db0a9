/*
 * Handles the host's reply to the password change request. Both callbacks first close the loading
 * dialog if there is one. They then either open the success screen and finish the activity, or
 * show an alert whose button only dismisses it.
 */
package unnamed;

import android.content.Intent;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.activity.ActivityPasswordChangedSuccess;
import com.ixnetor.mobey.activity.ActivityRequestChangePassword;

/**
 * Outcome of the new password after an OTP: success opens the password-changed screen, a refused
 * change shows the host's message, and a failed request the connection error.
 */
public final class PasswordChangeResultHandler implements SingleCallback {
    public final ActivityRequestChangePassword activity;

    public PasswordChangeResultHandler(ActivityRequestChangePassword activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a JsonResponse, or the cast throws.
        JsonResponse response = (JsonResponse) result;
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // Only code "00" counts as success, and finish() closes the change screen once the success
        // screen is started.
        if ("00".equals(response.respCd)) {
            activity.startActivity(new Intent(activity, ActivityPasswordChangedSuccess.class));
            activity.finish();
            return;
        }
        // A blank advMsg such as "  " falls back to the text looked up for respCd.
        String message = response.advMsg.trim().isEmpty()
                ? MobeyUtils.getResponseCodeMessage(activity, response.respCd) : response.advMsg;
        MobeyUtils.createAlertDialog(activity, activity.getString(R.string.failed), message,
                activity.getString(R.string.btn_ok), new DismissOnClickListener(), null, null);
    }

    @Override
    public final void onError(Throwable error) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        MobeyUtils.createAlertDialog(activity, activity.getString(R.string.error),
                MobeyUtils.getConnectionErrorMessage(error.getMessage()), activity.getString(R.string.btn_ok),
                new DismissOnClickListener(), null, null);
    }
}
