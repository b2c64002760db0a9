package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.activity.AppSession;
import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.activity.SplashScreen;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.SessionStore;

/**
 * Login, logout and the session's expiry, from the app's start against the host stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    /**
     * Null until a test starts a session; close() skips it in that case.
     */
    AppSession app;

    @After
    public void close() {
        if (app != null) {
            app.close();
        }
    }

    /**
     * Requires the dialog to be showing as well as created, so an alert that is still being built
     * is not returned early.
     */
    AlertDialog awaitAlert() {
        app.waitFor("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    String message(AlertDialog dialog) {
        // String.valueOf turns a null message into "null", so a missing message fails assertEquals
        // with a readable mismatch rather than a NullPointerException.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    String title(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    @Test
    public void loginRemembersTheUserAndReachesTheLandingScreen() {
        app = AppSession.startAtLogin();
        app.activity.findViewById(R.id.chbRememberMe).performClick();
        app.login(AppSession.EMAIL, AppSession.PASSWORD);
        app.waitFor("the landing screen", () -> app.currentFragment() instanceof FragmentPayment);
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        // Takes the first session id the host holds and expects it to be the one stored in the
        // app's MerchantSession.
        assertEquals(app.host.state.sessions.keySet().iterator().next(), session.getSessionValue("SessID"));
        assertEquals("458", MobeyUtils.getDefaultPreferences().getString("CURRENCY_CODE", ""));
        // The host's served log must include the merchant profile request that the login makes.
        assertTrue(app.host.served.toString().contains("merchantProfile"));

        // the next start fills in the remembered user ID, never the password
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Follows the splash screen to the MainActivity it starts.
        MainActivity again = app.next(splash, MainActivity.class);
        // Runs the pending main-thread work so the login fields are filled in before they are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(AppSession.EMAIL, ((EditText) again.findViewById(R.id.txtEmailForgotPassword)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.txtPassword)).getText().toString());
    }

    @Test
    public void aMerchantWithoutCardSalesGetsItsFirstValidServiceAsThePaymentMethod() {
        app = AppSession.startAtLogin();
        // Puts "0" in the second column of the host's first service row before login, and the test
        // then expects DQ as the chosen payment method.
        app.host.state.services[0][1] = "0";
        app.login(AppSession.EMAIL, AppSession.PASSWORD);
        app.waitFor("the landing screen", () -> app.currentFragment() instanceof FragmentPayment);
        assertEquals("DQ", MobeyUtils.getPaymentMethod());
    }

    @Test
    public void aWrongPasswordFailsAndTheThirdLocksTheUser() {
        app = AppSession.startAtLogin();
        app.login(AppSession.EMAIL, "Wrong1234");
        AlertDialog failed = awaitAlert();
        assertEquals(app.activity.getString(R.string.login_failed), title(failed));
        assertEquals(app.activity.getString(R.string.wrong_credentials), message(failed));
        // A refused login stays on the login screen and leaves the host with no session.
        assertTrue(app.currentFragment() instanceof FragmentLogin);
        assertTrue(app.host.state.sessions.isEmpty());

        // Closes the first alert before retrying, so the next wait can detect a new one.
        failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.login(AppSession.EMAIL, "Wrong1234");
        // Compares against the first alert because getLatestAlertDialog still returns it until
        // another dialog is shown.
        app.waitFor("the second refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != failed
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // A third wrong password, made from the real one by swapping '!' for '?'.
        app.login(AppSession.EMAIL, AppSession.PASSWORD.replace('!', '?'));
        app.waitFor("the lock", () -> ShadowAlertDialog.getLatestAlertDialog() != second);
        AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
        // The lock message is the one the app maps to response code "15".
        assertEquals(MobeyUtils.getResponseCodeMessage(app.activity, "15"), message(locked));
    }

    @Test
    public void anUnsupportedVersionIsRefusedAndAnOlderOneIsOfferedTheUpdate() {
        app = AppSession.startAtLogin();
        // With the host's minimum version at 3.5.0, the login is refused and the app stays on the
        // login screen.
        app.host.state.minAppVersion = "3.5.0";
        app.login(AppSession.EMAIL, AppSession.PASSWORD);
        AlertDialog refused = awaitAlert();
        assertEquals(app.activity.getString(R.string.version_not_support), title(refused));
        assertTrue(app.currentFragment() instanceof FragmentLogin);
        // Dismissed so that the next wait sees a different dialog.
        refused.dismiss();

        // 73: the login stands; Skip goes on to the landing screen and stops asking
        app.host.state.minAppVersion = "3.0.0";
        // The minimum is now met, and only the recommended version is newer, so the login goes
        // through with an update offer.
        app.host.state.recommendedAppVersion = "3.5.0";
        app.login(AppSession.EMAIL, AppSession.PASSWORD);
        app.waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != refused);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.activity.getString(R.string.new_update_available), title(offer));
        offer.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        app.waitFor("the landing screen", () -> app.currentFragment() instanceof FragmentPayment);
        assertEquals("Y", MobeyUtils.getDefaultPreferences().getString("SKIP_VERSION_NOTIFY", ""));
    }

    @Test
    public void aSkippedVersionStillLetsANewerTwoDigitMinorVersionPrompt() {
        // the user skips the offer of 3.9.0 and logs out
        app = AppSession.startAtLogin();
        app.host.state.recommendedAppVersion = "3.9.0";
        app.login(AppSession.EMAIL, AppSession.PASSWORD);
        app.waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && app.activity.getString(R.string.new_update_available).equals(title(ShadowAlertDialog.getLatestAlertDialog())));
        AlertDialog skipped = ShadowAlertDialog.getLatestAlertDialog();
        skipped.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        app.waitFor("the landing screen", () -> app.currentFragment() instanceof FragmentPayment);
        // The home menu item opens the main menu, which is where logout lives.
        shadowOf(app.activity).clickMenuItem(android.R.id.home);
        app.waitFor("the main menu", () -> app.currentFragment() instanceof FragmentMainMenu);
        app.activity.findViewById(R.id.btn_logout).performClick();
        app.waitFor("the login screen", () -> app.currentFragment() instanceof FragmentLogin);

        // the host now recommends 3.10.0, newer than the skipped 3.9.0: the offer comes again
        app.host.state.recommendedAppVersion = "3.10.0";
        app.login(AppSession.EMAIL, AppSession.PASSWORD);
        // Waits for either outcome, so a missing offer fails the assertion below with the current
        // fragment named instead of timing out.
        app.waitFor("the login's outcome", () -> app.currentFragment() instanceof FragmentPayment
                || ShadowAlertDialog.getLatestAlertDialog() != skipped
                && app.activity.getString(R.string.new_update_available).equals(title(ShadowAlertDialog.getLatestAlertDialog())));
        assertTrue("no update offer for 3.10.0, on " + app.currentFragment(), ShadowAlertDialog.getLatestAlertDialog() != skipped
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Compared as strings, "3.10.0" would sort before "3.9.0" because '1' < '9'. The offer
        // showing again and the skip flag going back to "N" show the versions are compared by
        // number.
        assertEquals("N", MobeyUtils.getDefaultPreferences().getString("SKIP_VERSION_NOTIFY", ""));
        assertEquals("3.10.0", MobeyUtils.getDefaultPreferences().getString("RECOMMENDED_APP_VER", ""));
    }

    @Test
    public void logoutFromTheMainMenuEndsTheSession() {
        // start() instead of startAtLogin(): the test opens the main menu at once, so it expects
        // an already logged-in session.
        app = AppSession.start();
        shadowOf(app.activity).clickMenuItem(android.R.id.home);
        app.waitFor("the main menu", () -> app.currentFragment() instanceof FragmentMainMenu);
        app.activity.findViewById(R.id.btn_logout).performClick();
        // Waits on the host's sessions emptying, which confirms the logout request reached the
        // host.
        app.waitFor("the logout", () -> app.host.state.sessions.isEmpty());
        assertTrue(app.currentFragment() instanceof FragmentLogin);
        assertNull(SessionStore.INSTANCE.get("SESSION_OBJECT"));
    }

    /**
     * Sets the host's timeout before login so the session the app receives carries it, then
     * returns the stored MerchantSession.
     */
    MerchantSession loginWithSessionTimeout(int seconds) {
        app = AppSession.startAtLogin();
        app.host.state.sessionTimeoutSeconds = seconds;
        app.login(AppSession.EMAIL, AppSession.PASSWORD);
        app.waitFor("the landing screen", () -> app.currentFragment() instanceof FragmentPayment);
        return (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
    }

    @Test
    public void theExpiryReminderContinuesTheSession() {
        MerchantSession session = loginWithSessionTimeout(30);
        // the reminder shows while the card reader screens wait (they set sandbox)
        session.client.sandbox = true;
        // Advances the main looper's clock by two seconds so the app's scheduled session checks
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        app.waitFor("the reminder", () -> app.dialog() != null && app.dialog().findViewById(R.id.btn_continue_session) != null);
        android.app.Dialog reminder = app.dialog();
        // Continuing the session must move lastTxnTime past this value.
        java.util.Date before = session.client.lastTxnTime;
        reminder.findViewById(R.id.btn_continue_session).performClick();
        assertFalse(reminder.isShowing());
        assertTrue(session.client.lastTxnTime.after(before));
    }

    @Test
    public void anExpiredSessionTellsTheUserAndLogsOut() {
        MerchantSession session = loginWithSessionTimeout(2);
        app.waitFor("the session's end", session::isSessionExpired);
        app.waitFor("the timeout alert", () -> {
            // Each poll advances the main looper by a second, so the app's delayed timeout
            // handling gets to run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return app.activity.getString(R.string.msg_session_timed_out).equals(app.dialogMessage());
        });
        // Acknowledging the alert sends the app back to the login screen.
        app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        app.waitFor("the login screen", () -> app.currentFragment() instanceof FragmentLogin);
        // The last request the host served must be the logout.
        assertTrue(app.host.served.get(app.host.served.size() - 1).endsWith("logout"));
    }
}
