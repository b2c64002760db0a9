/*
 * Drives the password flows through the app's real screens against a PaymentHostStub host on this
 * machine, which AppSession starts and which is closed after each test. Each step types into
 * fields, clicks a view and waits on the main looper for the host's reply. Where a new activity
 * was started, the step takes it with app.next before going on, so steps must run in screen order.
 * Assertions check both what the screen shows and the host's own state: user passwords, OTP
 * attempts left and the paths it served.
 */
package com.ixnetor.mobey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.fragment.FragmentChangePasswordFirstLogin;
import com.ixnetor.mobey.fragment.FragmentChangePasswordFirstLoginSuccess;
import com.ixnetor.mobey.fragment.FragmentMainMenu;
import com.ixnetor.mobey.fragment.FragmentPayment;
import com.ixnetor.mobey.fragment.FragmentSetting;
import com.ixnetor.mobey.fragment.FragmentSettingChangeUserPassword;
import com.ixnetor.mobey.fragment.FragmentSettingChangeUserPasswordSuccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hoststub.AccountEndpoints;

/**
 * Forgot password from the login screen: e-mail, OTP, new password, success, then a login with
 * the new password; against the host stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {
    AppSession app;

    @After
    public void close() {
        if (app != null) {
            app.close();
        }
    }

    /**
     * Sets the field's text directly, without key events; the cast fails if the id is not an
     * EditText.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    String alertMessage() {
        // AppSession.dialogMessage idles the main looper first and returns null while no dialog
        // shows, so this can be polled inside waitFor.
        return app.dialogMessage();
    }

    @Test
    public void forgotPasswordSetsANewPasswordThroughTheOtp() {
        app = AppSession.startAtLogin();
        app.activity.findViewById(R.id.tvForgotPass).performClick();
        ActivityForgotPassword forgot = app.next(app.activity, ActivityForgotPassword.class);
        type(forgot, R.id.etInputEmail, AppSession.EMAIL);
        forgot.findViewById(R.id.btnSendOTPCode).performClick();
        // The OTP request goes to the host off the main thread, so the next activity is started
        // only after its reply; peekNextStartedActivity leaves the intent in place for app.next to
        // consume.
        app.waitFor("the OTP screen", () -> shadowOf(forgot).peekNextStartedActivity() != null);
        ActivityOTPVerification otp = app.next(forgot, ActivityOTPVerification.class);
        assertEquals("An OTP has been sent to " + AppSession.EMAIL,
                ((TextView) otp.findViewById(R.id.tvEmail)).getText().toString());

        // The code is read from the host's records for this e-mail, so the test types exactly what
        // the host issued.
        type(otp, R.id.etInputOtp, AccountEndpoints.lastOtp(app.host, AppSession.EMAIL));
        otp.findViewById(R.id.btnOTPVerify).performClick();
        app.waitFor("the new password screen", () -> shadowOf(otp).peekNextStartedActivity() != null);
        ActivityRequestChangePassword change = app.next(otp, ActivityRequestChangePassword.class);

        type(change, R.id.etInputNewPassword, "N3wPassw0rd!");
        type(change, R.id.etInputNewPassword2, "N3wPassw0rd!");
        change.findViewById(R.id.btnSubmit).performClick();
        app.waitFor("the success screen", () -> shadowOf(change).peekNextStartedActivity() != null);
        ActivityPasswordChangedSuccess success = app.next(change, ActivityPasswordChangedSuccess.class);
        // The host's own user record, not the screen, shows the change reached the host.
        assertEquals("N3wPassw0rd!", app.host.state.user(AppSession.EMAIL).password);

        success.findViewById(R.id.btnLogin).performClick();
        // getNextStartedActivity consumes the intent and only its target class is checked; the
        // login below runs through the session's existing MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        app.login(AppSession.EMAIL, "N3wPassw0rd!");
        app.waitFor("the landing screen", () -> app.currentFragment() instanceof FragmentPayment);
    }

    @Test
    public void anInvalidEmailAndMismatchedPasswordsAreRefusedBeforeAnyRequest() {
        app = AppSession.startAtLogin();
        app.activity.findViewById(R.id.tvForgotPass).performClick();
        ActivityForgotPassword forgot = app.next(app.activity, ActivityForgotPassword.class);
        type(forgot, R.id.etInputEmail, "merchant.example.com");
        forgot.findViewById(R.id.btnSendOTPCode).performClick();
        // Validation happens on the screen: alertMessage idles once and the refusal is already
        // showing, with no screen started.
        assertEquals(forgot.getString(R.string.error_invalid_email), alertMessage());
        assertNull(shadowOf(forgot).peekNextStartedActivity());

        // a wrong OTP is the host's to refuse: the screen stays
        type(forgot, R.id.etInputEmail, AppSession.EMAIL);
        forgot.findViewById(R.id.btnSendOTPCode).performClick();
        app.waitFor("the OTP screen", () -> shadowOf(forgot).peekNextStartedActivity() != null);
        ActivityOTPVerification otp = app.next(forgot, ActivityOTPVerification.class);
        String sent = AccountEndpoints.lastOtp(app.host, AppSession.EMAIL);
        // Whichever of the two fixed codes differs from the sent one is typed, so the attempt is
        // wrong whatever the host issued.
        type(otp, R.id.etInputOtp, sent.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.btnOTPVerify).performClick();
        app.waitFor("the refusal", () -> alertMessage() != null);
        assertNull(shadowOf(otp).peekNextStartedActivity());
        // One refused attempt leaves the host's record for this e-mail with 2 attempts left,
        // showing the host, not the screen, checked the code.
        assertEquals(2, app.host.state.otps.get(AppSession.EMAIL).attemptsLeft);

        // Dismissed so that a later dialog() or dialogMessage() call does not read this refusal.
        app.dialog().dismiss();
        type(otp, R.id.etInputOtp, sent);
        otp.findViewById(R.id.btnOTPVerify).performClick();
        app.waitFor("the new password screen", () -> shadowOf(otp).peekNextStartedActivity() != null);
        ActivityRequestChangePassword change = app.next(otp, ActivityRequestChangePassword.class);
        type(change, R.id.etInputNewPassword, "N3wPassw0rd!");
        type(change, R.id.etInputNewPassword2, "N3wPassw0rd?");
        change.findViewById(R.id.btnSubmit).performClick();
        // Mismatched new passwords are caught on the screen: the message shows without waiting,
        // and the stored password stays the original.
        assertEquals(change.getString(R.string.pwd_different_confirm_pwd), alertMessage());
        assertEquals(AppSession.PASSWORD, app.host.state.user(AppSession.EMAIL).password);
        // host.served lists the paths the host answered; none ending in changePassword shows no
        // change request left the app.
        assertTrue(app.host.served.stream().noneMatch(path -> path.endsWith("changePassword")));
    }

    @Test
    public void aNewUserChangesThePasswordFirstAndLaterInSettings() {
        app = AppSession.startAtLogin();
        // Sends Robolectric's log output to standard output so the app's logs show while this test
        // runs.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app.login("newuser@example.com", "Welcome123");
        // This user's first login lands on the forced change screen instead of the landing screen.
        app.waitFor("the forced change", () -> app.currentFragment() instanceof FragmentChangePasswordFirstLogin);
        type(app.activity, R.id.txtLoginOldPassword, "Welcome123");
        type(app.activity, R.id.txtLoginNewPassword, "Fr3shStart!");
        type(app.activity, R.id.txtLoginConfirmNewPassword, "Fr3shStart!");
        app.activity.findViewById(R.id.btnLoginSubmit).performClick();
        app.waitFor("the change's success", () -> app.currentFragment() instanceof FragmentChangePasswordFirstLoginSuccess);
        assertEquals("Fr3shStart!", app.host.state.user("newuser@example.com").password);

        // main menu -> settings -> change password; a wrong current password is the host's to refuse
        app.activity.findViewById(R.id.btnMainMenu).performClick();
        app.waitFor("the main menu", () -> app.currentFragment() instanceof FragmentMainMenu);
        app.activity.findViewById(R.id.rowSetting).performClick();
        app.waitFor("the settings", () -> app.currentFragment() instanceof FragmentSetting);
        app.activity.findViewById(R.id.btn_change_user_password).performClick();
        app.waitFor("the change screen", () -> app.currentFragment() instanceof FragmentSettingChangeUserPassword);
        // Welcome123 is no longer the current password after the forced change, so the host
        // refuses it and the stored password stays Fr3shStart!.
        type(app.activity, R.id.txtSettingOldPassword, "Welcome123");
        type(app.activity, R.id.txtSettingNewPassword, "An0therOne!");
        type(app.activity, R.id.txtSettingConfirmNewPassword, "An0therOne!");
        app.activity.findViewById(R.id.btnSettingSubmit).performClick();
        app.waitFor("the refusal", () -> app.dialogMessage() != null);
        assertEquals("Fr3shStart!", app.host.state.user("newuser@example.com").password);

        app.dialog().dismiss();
        // Only the old password is retyped; the new and confirm fields keep An0therOne! from the
        // refused attempt.
        type(app.activity, R.id.txtSettingOldPassword, "Fr3shStart!");
        app.activity.findViewById(R.id.btnSettingSubmit).performClick();
        app.waitFor("the change's success", () -> app.currentFragment() instanceof FragmentSettingChangeUserPasswordSuccess);
        assertEquals("An0therOne!", app.host.state.user("newuser@example.com").password);
    }
}
