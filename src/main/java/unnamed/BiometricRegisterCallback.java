package unnamed;

import android.app.Dialog;

import com.ixnetor.mobey.activity.ActivityBiometricConfirmation;
import com.finexuscards.yippiepos.R;

import org.json.JSONObject;

/**
 * Handles the result of the biometric registration request.
 * <p>
 * Saves the access token and the biometric flag to preferences and
 * shows a success or error dialog.
 * </p>
 */
public final class BiometricRegisterCallback implements SingleCallback {
  public final ActivityBiometricConfirmation activity;

  @Override
  public final void onSuccess(final Object result) {
    final JSONObject resp = (JSONObject) result;
    int code = ActivityBiometricConfirmation.DEFAULT_CODE;
    // Hide loading indicator
    if (this.activity.progressDialog != null) {
      this.activity.progressDialog.dismiss();
    }

    String rpCode = resp.optString("RespCd"); // null-safe, returns "" if missing

    // Only "00" counts as success. Any other code, including the empty string for a missing
    // RespCd, takes the failure path.
    switch (rpCode) {
      case "00": // Success
        // Save the access token
        MobeyUtils.saveLocalPref(activity, "AccessToken", resp.optString("AccessToken"));
        // The flag is stored as the string "true" or "false", so readers must compare strings.
        MobeyUtils.saveLocalPref(activity, "IS_BIOMETRIC_ENABLED", "true");

        // Show success dialog
        MobeyUtils.createAlertDialog(
          this.activity,
          this.activity.getString(R.string.title_success),
          this.activity.getString(R.string.lbl_register_bio_success),
          this.activity.getString(R.string.btn_ok),
          new EnableBioClickListener(this),
          null,
          null
        );
        break;

      default: // Any other error code
        // Hide loading indicator
        if (activity.progressDialog != null) {
          this.activity.progressDialog.dismiss();
        }
        // Failure overwrites the flag, so biometrics that were enabled earlier become disabled.
        MobeyUtils.saveLocalPref(this.activity, "IS_BIOMETRIC_ENABLED", "false");

        // The dialog text is looked up from the server's response code.
        final String regErrMsg = MobeyUtils.getResponseCodeMessage(this.activity, rpCode);
        // Show error dialog
        MobeyUtils.createAlertDialog(
          activity,
          activity.getString(R.string.error_lbl_failed_register_bio),
          regErrMsg,
          activity.getString(R.string.btn_ok),
          new BiometricFailDismissListener(),
          null,
          null
        );
        break;
    }

  }

  @Override
  public final void onError(final Throwable throwable) {
    int errCode = ActivityBiometricConfirmation.DEFAULT_CODE;
    // Hide loading indicator
    final Dialog dialog = this.activity.progressDialog;
    if (dialog != null) {
      dialog.dismiss();
    }
    // A transport error also clears the biometric flag, the same as a rejected response.
    MobeyUtils.saveLocalPref(activity, "IS_BIOMETRIC_ENABLED", "false");
    
    //show error dialog
    MobeyUtils.createAlertDialog(
      activity,
      activity.getString(R.string.error_lbl_failed_register_bio),
      activity.getString(R.string.lbl_failed_register_bio),
      activity.getString(R.string.btn_ok),
      new BiometricDismissListener(),
      null,
      null
    );
  }


  // Constructor to inject the parent activity
  public BiometricRegisterCallback(final ActivityBiometricConfirmation activity) {
    this.activity = activity;
  }

}
