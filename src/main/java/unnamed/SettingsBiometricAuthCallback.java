package unnamed;

import androidx.biometric.BiometricPrompt;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.dialog.DialogConfirmPassword;
import com.ixnetor.mobey.fragment.FragmentSettingGeneral;

/**
 * Biometric prompt of the general settings: once the finger is accepted, the password is
 * confirmed and sent with the biometric registration. A cancelled prompt or password dialog turns
 * the switch back off.
 */
public final class SettingsBiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final FragmentSettingGeneral fragment;

    public SettingsBiometricAuthCallback(FragmentSettingGeneral fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        fragment.biometricPending = false;
        fragment.setBiometricSwitchChecked(false);
        // 7 is BiometricPrompt.ERROR_LOCKOUT.
        if (errorCode == 7) {
            fragment.showAlert(fragment.getString(R.string.error), fragment.getString(R.string.error_biometric_lockout));
        }
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        DialogConfirmPassword password = new DialogConfirmPassword();
        password.setStyle(1, 0);
        password.setCancelable(false);
        password.listener = new DialogConfirmPassword.ConfirmListener() {
            @Override
            public void onConfirm(String pwd) {
                FragmentSettingGeneral.submitSettings(fragment, pwd);
            }

            @Override
            public void onDismiss() {
                fragment.biometricPending = false;
                fragment.setBiometricSwitchChecked(false);
            }
        };
        password.show(fragment.getParentFragmentManager(), "DialogConfirmPassword");
    }
}
