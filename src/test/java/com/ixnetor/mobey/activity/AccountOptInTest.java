/*
 * Robolectric tests that start the whole app against a stub host through AppSession and walk the
 * opt-in screens shown after login. Each test then checks the stub host's stored user record as
 * well as the screens. The helpers drive the keypad of the PIN screen, pick out activities started
 * for a result, and reach into the androidx biometric prompt by reflection to report an accepted
 * finger. Each test creates its own session, which the @After method closes.
 */
package com.ixnetor.mobey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.fragment.FragmentLogin;
import com.ixnetor.mobey.fragment.FragmentMainMenu;
import com.ixnetor.mobey.fragment.FragmentPayment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import hoststub.HostState;
import unnamed.MobeyUtils;

/**
 * The news feed that opens after login and its opt-ins, from the app's start against the host
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountOptInTest {
    /**
     * Set by each test and closed after it; it stays null when AppSession.start throws, which the
     * null check allows for.
     */
    AppSession app;

    @After
    public void close() {
        if (app != null) {
            app.close();
        }
    }

    /** Types the PIN on the screen's keypad and presses OK. */
    static void enterPin(ActivityTransactionPIN screen, String pin) {
        // Indexed by digit value, so digit - '0' picks the key: '4' gives index 4 and
        // R.id.t9_key_4. A character that is not a digit gives an index outside 0 to 9 and throws.
        int[] keys = {R.id.t9_key_0, R.id.t9_key_1, R.id.t9_key_2, R.id.t9_key_3, R.id.t9_key_4,
                R.id.t9_key_5, R.id.t9_key_6, R.id.t9_key_7, R.id.t9_key_8, R.id.t9_key_9};
        for (char digit : pin.toCharArray()) {
            screen.findViewById(keys[digit - '0']).performClick();
        }
        screen.findViewById(R.id.t9_key_clear).performClick();
    }

    /** The activity's next start for a result that matches (earlier ones dropped), or null. */
    static ShadowActivity.IntentForResult startedForResult(Activity activity, java.util.function.Predicate<android.content.Intent> wanted) {
        ShadowActivity.IntentForResult next;
        // Peeks first, so a matching start stays queued for the caller to take; only starts that
        // don't match are consumed and lost. When nothing matches, the queue ends up empty and
        // null is returned.
        while ((next = shadowOf(activity).peekNextStartedActivityForResult()) != null && !wanted.test(next.intent)) {
            shadowOf(activity).getNextStartedActivityForResult();
        }
        return next;
    }

    static boolean startsPinScreen(Activity activity) {
        // Matches by component class name, so implicit intents, which have no component, count as
        // non-matching and are dropped.
        return startedForResult(activity, intent -> intent.getComponent() != null
                && ActivityTransactionPIN.class.getName().equals(intent.getComponent().getClassName())) != null;
    }

    @Test
    public void theNewsFeedSetsUpAndEnablesTheTransactionPin() {
        app = AppSession.start();
        ActivityNewsFeed feed = app.next(app.activity, ActivityNewsFeed.class);
        feed.findViewById(R.id.btn_CountMeIn).performClick();
        ActivityPinConfirmation confirm = app.next(feed, ActivityPinConfirmation.class);

        // the user's password first, then the new PIN twice
        confirm.findViewById(R.id.btn_Continue).performClick();
        // Lets the work posted by the click run, so the password dialog fragment exists before the
        // tag lookup.
        app.idle();
        Fragment dialog = confirm.getSupportFragmentManager().findFragmentByTag("DialogConfirmPassword");
        View dialogView = dialog.getView();
        ((EditText) dialogView.findViewById(R.id.txtPassword)).setText(AppSession.PASSWORD);
        dialogView.findViewById(R.id.btn_confirm_password_done).performClick();
        // The PIN screen starts only after the host has checked the password, so the test polls
        // for it instead of expecting it at once.
        app.waitFor("the PIN screen", () -> startsPinScreen(confirm));
        // Taking the start here removes it from the queue where startsPinScreen left it.
        ShadowActivity.IntentForResult forResult = shadowOf(confirm).getNextStartedActivityForResult();
        // Request code 1 is the one under which the confirmation screen expects the PIN result.
        assertEquals(1, forResult.requestCode);
        // Robolectric records started activities but does not launch them, so the PIN screen is
        // built from the recorded intent and its result is handed back by hand below.
        ActivityTransactionPIN pinScreen = Robolectric.buildActivity(ActivityTransactionPIN.class, forResult.intent).setup().get();
        // Setup takes the same PIN twice: once to choose it and once to confirm it.
        enterPin(pinScreen, "246810");
        enterPin(pinScreen, "246810");
        assertTrue(pinScreen.isFinishing());
        // Delivers the PIN screen's result code and data to the confirmation screen as if the
        // started activity had returned.
        shadowOf(confirm).receiveResult(forResult.intent, shadowOf(pinScreen).getResultCode(), shadowOf(pinScreen).getResultIntent());

        app.waitFor("the PIN enabled", confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // The stub host's own record shows that the PIN and the requirement flag reached the
        // server side, not only the screens.
        HostState.User user = app.host.state.user(AppSession.EMAIL);
        assertEquals("246810", user.transactionPin);
        assertTrue(user.pinRequired);
    }

    @Test
    public void aWrongPasswordOrADifferentSecondPinSetsNoPin() {
        app = AppSession.start();
        ActivityNewsFeed feed = app.next(app.activity, ActivityNewsFeed.class);
        feed.findViewById(R.id.btn_CountMeIn).performClick();
        ActivityPinConfirmation confirm = app.next(feed, ActivityPinConfirmation.class);
        confirm.findViewById(R.id.btn_Continue).performClick();
        app.idle();
        View dialogView = confirm.getSupportFragmentManager().findFragmentByTag("DialogConfirmPassword").getView();
        ((EditText) dialogView.findViewById(R.id.txtPassword)).setText("Wrong1234");
        dialogView.findViewById(R.id.btn_confirm_password_done).performClick();
        // A refused password shows as a dialog message, and no PIN screen may follow it.
        app.waitFor("the refusal", () -> app.dialogMessage() != null);
        assertTrue(!startsPinScreen(confirm));

        // a second entry that differs is refused on the PIN screen itself
        android.content.Intent setup = new android.content.Intent(confirm, ActivityTransactionPIN.class)
                .putExtra("IS_SETUP_TRANSACTION_PIN", true);
        // Built directly with the setup extra, because the refused password never started the PIN
        // screen.
        ActivityTransactionPIN pinScreen = Robolectric.buildActivity(ActivityTransactionPIN.class, setup).setup().get();
        enterPin(pinScreen, "246810");
        enterPin(pinScreen, "246811");
        // The mismatch message appears, the screen stays open and the host still has no PIN for
        // the user.
        assertEquals(pinScreen.getString(R.string.error_pin_not_same), app.dialogMessage());
        assertTrue(!pinScreen.isFinishing());
        assertEquals(null, app.host.state.user(AppSession.EMAIL).transactionPin);
    }

    /**
     * Depth-first search. Each fragment is tested by class name; if it is not the prompt, its
     * child fragments are searched before the next sibling. Returns null when none is found.
     */
    static Fragment biometricPrompt(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            Fragment inner = fragment.getClass().getName().equals("androidx.biometric.BiometricFragment")
                    ? fragment : biometricPrompt(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The fingerprint sensor accepts the finger: the prompt the activity shows tells the app. */
    static void fingerAccepted(FragmentActivity activity) throws Exception {
        Fragment prompt = biometricPrompt(activity.getSupportFragmentManager());
        // The prompt's view model and its client callback are not public, so they are read by
        // reflection with setAccessible.
        Field model = prompt.getClass().getDeclaredField("mViewModel");
        model.setAccessible(true);
        Method callback = BiometricViewModel.class.getDeclaredMethod("getClientCallback");
        callback.setAccessible(true);
        // The result's constructor is not public either; a null crypto object with the biometric
        // type gives the result a plain fingerprint check produces.
        Constructor<BiometricPrompt.AuthenticationResult> result = BiometricPrompt.AuthenticationResult.class
                .getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
        result.setAccessible(true);
        ((BiometricPrompt.AuthenticationCallback) callback.invoke(model.get(prompt))).onAuthenticationSucceeded(
                result.newInstance(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
    }

    @Test
    public void biometricOptInThenABiometricLogin() throws Exception {
        app = AppSession.start();
        ((ShadowBiometricManager) Shadow.extract(app.activity.getSystemService(android.hardware.biometrics.BiometricManager.class)))
                .setCanAuthenticate(true);
        ActivityNewsFeed feed = app.next(app.activity, ActivityNewsFeed.class);
        // Skipping passes over the first opt-in page, the PIN one, so Count me in now opens the
        // biometric opt-in.
        feed.findViewById(R.id.btnSkip).performClick();
        feed.findViewById(R.id.btn_CountMeIn).performClick();
        ActivityBiometricConfirmation bio = app.next(feed, ActivityBiometricConfirmation.class);
        bio.findViewById(R.id.btn_Continue).performClick();
        app.idle();
        // The finger is accepted on the opt-in screen first, and the password is then confirmed
        // before registration.
        fingerAccepted(bio);
        app.idle();
        View dialogView = bio.getSupportFragmentManager().findFragmentByTag("DialogConfirmPassword").getView();
        ((EditText) dialogView.findViewById(R.id.txtPassword)).setText(AppSession.PASSWORD);
        dialogView.findViewById(R.id.btn_confirm_password_done).performClick();
        app.waitFor("the registration", bio::isFinishing);
        String token = app.host.state.user(AppSession.EMAIL).accessToken;
        // The access token kept in the default preferences must equal the one the host issued for
        // the user.
        assertEquals(token, MobeyUtils.getDefaultPreferences().getString("AccessToken", ""));

        // logged out, the login screen opens the prompt; the finger logs in with the token
        shadowOf(app.activity).clickMenuItem(android.R.id.home);
        app.waitFor("the main menu", () -> app.currentFragment() instanceof FragmentMainMenu);
        app.activity.findViewById(R.id.btn_logout).performClick();
        // Also waiting for an empty session list on the host makes sure the logout request was
        // served, not only that the screen changed.
        app.waitFor("the login screen", () -> app.currentFragment() instanceof FragmentLogin && app.host.state.sessions.isEmpty());
        ((EditText) app.activity.findViewById(R.id.txtEmailForgotPassword)).setText(AppSession.EMAIL);
        // The prompt is looked for among the main activity's fragments, since the login screen is
        // one of its fragments.
        fingerAccepted(app.activity);
        app.waitFor("the landing screen", () -> app.currentFragment() instanceof FragmentPayment);
        // the biometric login's merchant profile, then the product catalogue
        assertTrue(app.host.served.get(app.host.served.size() - 2).endsWith("merchantProfile"));
    }

    @Test
    public void voiceOptInChecksTheSpeechDataAndTurnsVoiceOn() {
        app = AppSession.start();
        ActivityNewsFeed feed = app.next(app.activity, ActivityNewsFeed.class);
        feed.findViewById(R.id.btnSkip).performClick();
        // Two skips pass over the PIN and biometric pages, so Count me in opens the voice opt-in.
        feed.findViewById(R.id.btnSkip).performClick();
        feed.findViewById(R.id.btn_CountMeIn).performClick();
        ActivityVoiceConfirmation voice = app.next(feed, ActivityVoiceConfirmation.class);
        // the device's speech engine speaks the app's language
        ShadowTextToSpeech.addLanguageAvailability(new java.util.Locale(MobeyUtils.getLocalLanguageCode()));
        voice.findViewById(R.id.btn_Continue).performClick();
        app.idle();
        java.util.function.Predicate<android.content.Intent> checksData =
                intent -> android.speech.tts.TextToSpeech.Engine.ACTION_CHECK_TTS_DATA.equals(intent.getAction());
        // the speech engine comes up (Robolectric's engine never reports by itself)
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener()
                .onInit(android.speech.tts.TextToSpeech.SUCCESS);
        // Runs the work the init callback queued, so the data-check start is recorded before it is
        // looked up.
        app.idle();
        ShadowActivity.IntentForResult check = startedForResult(voice, checksData);
        // Request code 1 is the code under which the voice screen turns voice on from the check's
        // result.
        assertEquals(1, check.requestCode);
        // A passing check makes the screen finish and store voice as enabled, which the next two
        // assertions confirm.
        shadowOf(voice).receiveResult(check.intent, android.speech.tts.TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertTrue(voice.isFinishing());
        assertTrue(MobeyUtils.isVoicePaymentType("VOICE_ENABLED"));
    }
}
