/*
 * Reacts to the outcome of a biometric prompt shown for ActivityBiometricConfirmation. A lockout
 * error opens an alert dialog, a failed attempt saves the biometric preference as disabled, and a
 * success opens a password confirmation dialog tied back to the activity through its listener.
 */
package unnamed;

import android.content.Context;

import androidx.biometric.BiometricPrompt;

import com.ixnetor.mobey.activity.ActivityBiometricConfirmation;
import com.ixnetor.mobey.dialog.DialogConfirmPassword;
import com.finexuscards.yippiepos.R;

public final class BiometricConfirmationCallback extends BiometricPrompt.AuthenticationCallback {
   public final ActivityBiometricConfirmation activity;

   public BiometricConfirmationCallback(ActivityBiometricConfirmation activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void onAuthenticationError(int errorCode, CharSequence errString) {
      // 7 is BiometricPrompt.ERROR_LOCKOUT. Every other error code is ignored.
      if (errorCode == 7) {
         Context context = this.activity;
         // The title, message and button text all come from the activity's string resources, and
         // the OK button gets a DismissOnClickListener.
         MobeyUtils.createAlertDialog(context, context.getString(R.string.error), this.activity.getString(R.string.error_biometric_lockout), this.activity.getString(R.string.btn_ok), new DismissOnClickListener(), null, null);
      }

   }

   @Override
   public final void onAuthenticationFailed() {
      // Stored as the string "false", not a boolean.
      MobeyUtils.saveLocalPref(this.activity.getApplicationContext(), "IS_BIOMETRIC_ENABLED", "false");
   }

   @Override
   public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
      ActivityBiometricConfirmation confirmation = this.activity;
      DialogConfirmPassword password = new DialogConfirmPassword();
      // 1 is DialogFragment.STYLE_NO_TITLE. Not cancelable, so the dialog must be answered through
      // its listener.
      password.setStyle(1, 0);
      password.setCancelable(false);
      // The listener is built around the same activity, so the password dialog's answer goes back
      // to that activity.
      password.listener = new PasswordConfirmedListener(confirmation);
      password.show(confirmation.getSupportFragmentManager(), "DialogConfirmPassword");
   }
}
