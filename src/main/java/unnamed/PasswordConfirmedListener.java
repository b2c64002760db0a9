/*
 * onConfirm sends the confirmed password to registerBiometric along with the session's MID and TID
 * and the device's Android ID, and shows a progress dialog until the reply arrives. A reply with
 * RespCd "00" stores the token and the enabled flag in local preferences and closes the activity
 * with RESULT_OK. Any other code, or a failed request, leaves the activity open and shows an
 * alert.
 */
package unnamed;

import android.app.Activity;
import android.provider.Settings;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.activity.ActivityBiometricConfirmation;
import com.ixnetor.mobey.dialog.DialogConfirmPassword;

import org.json.JSONObject;

/**
 * The password confirmed after a biometric check: the device is registered for biometric login,
 * and the access token the host gives is kept for the next logins.
 */
public final class PasswordConfirmedListener implements DialogConfirmPassword.ConfirmListener {
    public final ActivityBiometricConfirmation activity;

    public PasswordConfirmedListener(ActivityBiometricConfirmation activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(String password) {
        // The dialog is shown before the request, and each callback dismisses it first.
        activity.progressDialog.setContentText(activity.getString(R.string.lbl_loading));
        activity.progressDialog.show();
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        session.registerBiometric(session.getSessionValue("MID"), session.getSessionValue("TID"), deviceId, "Y", password)
                .addCallback(new SingleCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject reply) {
                        activity.progressDialog.dismiss();
                        // optString gives an empty string for a missing key, so a reply without
                        // RespCd takes the failure branch.
                        String respCd = reply.optString("RespCd");
                        if ("00".equals(respCd)) {
                            // A missing AccessToken is also stored, as an empty string.
                            MobeyUtils.saveLocalPref(activity, "AccessToken", reply.optString("AccessToken"));
                            MobeyUtils.saveLocalPref(activity, "IS_BIOMETRIC_ENABLED", "true");
                            // RESULT_OK tells the activity that started this one that registration
                            // succeeded.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            MobeyUtils.createAlertDialog(activity, activity.getString(R.string.failed),
                                    MobeyUtils.getResponseCodeMessage(activity, respCd), activity.getString(R.string.btn_ok),
                                    new DismissOnClickListener(), null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        activity.progressDialog.dismiss();
                        MobeyUtils.createAlertDialog(activity, activity.getString(R.string.error),
                                MobeyUtils.getConnectionErrorMessage(error.getLocalizedMessage()), activity.getString(R.string.btn_ok),
                                new DismissOnClickListener(), null, null);
                    }
                });
    }

    /**
     * Dismissing the dialog changes nothing here.
     */
    @Override
    public final void onDismiss() {
    }
}
