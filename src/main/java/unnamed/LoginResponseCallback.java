/*
 * Handles the result of a login request for FragmentLogin. On success, response code 73 is checked
 * against locally stored version preferences to choose between the update dialog and the normal
 * login result. On error, the progress indicator is hidden and a dialog is chosen by the
 * PaymentException response code; any other throwable gets a connection error dialog. Every dialog
 * button only dismisses, except the update button.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.fragment.FragmentLogin;
import com.ixnetor.mobey.model.LoginType;
import com.finexuscards.yippiepos.R;

public final class LoginResponseCallback implements SingleCallback {
    public final FragmentLogin loginFragment;

    public LoginResponseCallback(FragmentLogin fragmentLogin) {
        this.loginFragment = fragmentLogin;
    }

    /**
     * Compares dotted version strings left to right and returns the first non-zero result. A
     * missing part counts as 0, so "1.2" equals "1.2.0". Numeric parts compare as numbers, so
     * "1.10" is greater than "1.9".
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(p.trim()), Long.parseLong(q.trim()));
            } catch (NumberFormatException e) {
                // If either part is not a whole number, the pair falls back to plain string
                // ordering.
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public final void onSuccess(Object obj) {
        MerchantSession merchantSession = (MerchantSession) obj;
        String obj2 = merchantSession.getSessionValue("RespCd");
        FragmentLogin fragmentLogin = this.loginFragment;
        fragmentLogin.logger.info("login response: {}", obj2);
        // Only code 73 triggers the version checks. Every other success code goes straight to
        // handleLoginResult.
        if (merchantSession.getSessionValue("RespCd").equals("73")) {
            SharedPreferences defaultPreferences = MobeyUtils.getDefaultPreferences();
            // When the preferences lack them, the skip flag reads as "N" and the stored
            // recommended version as empty.
            String string = defaultPreferences.getString("SKIP_VERSION_NOTIFY", "N");
            String string2 = defaultPreferences.getString("RECOMMENDED_APP_VER", "");
            // Versions are compared part by part, numerically where possible. A newer
            // recommendation resets the skip flag and stores the new version before prompting.
            if (!string2.equals("") && compareVersions(string2, merchantSession.getSessionValue("RecommendedAppVer")) < 0) {
                MobeyUtils.saveLocalPref(fragmentLogin.getActivity(), "SKIP_VERSION_NOTIFY", "N");
                MobeyUtils.saveLocalPref(fragmentLogin.getActivity(), "RECOMMENDED_APP_VER", merchantSession.getSessionValue("RecommendedAppVer"));
                FragmentLogin.showUpdateDialog(fragmentLogin, merchantSession);
            } else if (string.equals("N")) {
                FragmentLogin.showUpdateDialog(fragmentLogin, merchantSession);
            } else {
                FragmentLogin.handleLoginResult(fragmentLogin, merchantSession);
            }
        } else {
            FragmentLogin.handleLoginResult(fragmentLogin, merchantSession);
        }
    }

    @Override
    public final void onError(Throwable th) {
        FragmentLogin fragmentLogin = this.loginFragment;
        fragmentLogin.logger.error(th.toString());
        // Progress is hidden before any dialog is shown, for every kind of error.
        fragmentLogin.dismissProgress();
        String message;
        if (th instanceof PaymentException) {
            PaymentException responseCodeException = (PaymentException) th;
            message = responseCodeException.getMessage();
            String errorCode = responseCodeException.responseCode;
            if (errorCode.equals("61")) {
                // Code 61: the dialog can be cancelled with back but not by touching outside, and
                // the positive button goes to UpdateAppListener.
                new AlertDialog.Builder(fragmentLogin.getActivity()).setTitle(R.string.version_not_support).setMessage(R.string.app_not_support_msg).setCancelable(true).setPositiveButton(R.string.btn_update, new UpdateAppListener(fragmentLogin)).show().setCanceledOnTouchOutside(false);
            } else if (errorCode.equals("62")) {
                // Code 62: a null or blank server message is replaced by the invalid_ver_os_msg
                // string.
                message = (message == null || message.trim().length() == 0) ? fragmentLogin.getString(R.string.invalid_ver_os_msg) : message;
                new AlertDialog.Builder(fragmentLogin.getActivity()).setTitle(R.string.invalid_ver_os_title).setMessage(message).setCancelable(false).setNegativeButton(R.string.btn_ok, new InvalidVersionDismissListener()).show();
            } else if (errorCode.equals("65")) {
                message = "";
                // Code 65: if biometric login was enabled ("true" in any letter case, per
                // Boolean.valueOf), it is switched off and the dialog explains why. Otherwise the
                // dialog shows an empty message.
                if (Boolean.valueOf(MobeyApplication.instance.getMobeyPreferences().getString("IS_BIOMETRIC_ENABLED", "false")).booleanValue()) {
                    MobeyUtils.saveLocalPref(fragmentLogin.getActivity(), "IS_BIOMETRIC_ENABLED", "false");
                    message = fragmentLogin.getString(R.string.error_unable_login_biometric);
                }
                new AlertDialog.Builder(fragmentLogin.getActivity()).setTitle(R.string.failed).setMessage(message).setCancelable(false).setNegativeButton(R.string.btn_ok, new BiometricFailDismissListener()).show();
            } else if (errorCode.equals("07")) {
                // Code 07: the wording depends on whether the attempt used biometric login.
                message = fragmentLogin.loginType == LoginType.BIO ? fragmentLogin.getString(R.string.error_invalid_credentials_biometric) : fragmentLogin.getString(R.string.wrong_credentials);
                new AlertDialog.Builder(fragmentLogin.getActivity()).setTitle(R.string.login_failed).setMessage(message).setCancelable(false).setNegativeButton(R.string.btn_ok, new CredentialsDismissListener()).show();
            } else if (errorCode.equals("14") || errorCode.equals("15")) {
                // Codes 14 and 15 ignore the server message and use the local text for the code.
                new AlertDialog.Builder(fragmentLogin.getActivity()).setTitle(R.string.login_failed).setMessage(MobeyUtils.getResponseCodeMessage(fragmentLogin.getContext(), errorCode)).setCancelable(false).setNegativeButton(R.string.btn_ok, new LoginFailedDismissListener()).show();
            } else if (errorCode.equals("80")) {
                // Code 80 is only logged, and no dialog is shown.
                fragmentLogin.logger.info("[{}] Response code: [{}] ", "LoginActivity", errorCode);
            } else {
                // Any other code keeps the server message unless it is null or blank; in that case
                // the local text for the code is used.
                if (message == null || message.trim().length() == 0) {
                    message = MobeyUtils.getResponseCodeMessage(fragmentLogin.getContext(), errorCode);
                }
                new AlertDialog.Builder(fragmentLogin.getActivity()).setTitle(R.string.title_login_error).setMessage(message).setCancelable(false).setNegativeButton(R.string.btn_ok, new ExceptionDismissListener()).show();
            }
            return;
        }
        message = th.toString();
        // Non-payment errors show a connection error message built from the throwable's toString
        // text.
        new AlertDialog.Builder(fragmentLogin.getActivity()).setTitle(R.string.title_login_error).setMessage(MobeyUtils.getConnectionErrorMessage(message)).setCancelable(false).setNegativeButton(R.string.btn_ok, new LoginErrorDismissListener()).show();
    }
}
