/*
 * Tests the app's start through Robolectric: on a first launch the splash screen creates and
 * stores an RSA-wrapped AES key and shows four welcome slides. A later launch goes straight to
 * login, and a SALES intent from another app also opens login. AppSession and AppLauncher also use
 * the static installProviders and next helpers. The first sets up the process before any screen;
 * the second takes the intent an activity started last and builds that activity. A last test
 * round-trips a value through the AES helpers under a wrapped key.
 */
package com.ixnetor.mobey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.finexuscards.yippiepos.R;
import com.google.firebase.provider.FirebaseInitProvider;
import com.ixnetor.mobey.fragment.FragmentLogin;

import java.security.Security;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import androidkeystore.AndroidKeyStoreProvider;
import unnamed.CryptoUtils;
import unnamed.MobeyUtils;

/**
 * The app's start: splash screen, welcome slides on the first launch, then the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Does what Android does for the app's process before its first screen and Robolectric leaves
     * out: installs the content providers of the merged manifest (Firebase's start-up provider).
     */
    @Before
    public void startProcess() {
        // Each test gets a new Robolectric application, so the providers are installed again
        // before every test.
        installProviders();
    }

    public static void installProviders() {
        // Security.addProvider returns -1 and adds nothing when a provider of that name is already
        // installed, so repeated calls from other classes do not stack.
        Security.addProvider(new AndroidKeyStoreProvider());
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.finexuscards.yippiepos.firebaseinitprovider");
    }

    /** Starts the activity the given one started last, as Android would. */
    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so each started activity can be taken once;
        // the asserts fail with the starting screen's name or on the wrong class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void firstLaunchShowsTheSlidesAndGetStartedReachesLogin() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        SharedPreferences prefs = MobeyUtils.getDefaultPreferences();
        // The AES key is kept only RSA-wrapped; unwrapped it is a 256-bit key.
        String wrapped = prefs.getString("AES_KEY", "");
        // Unwraps the stored value with the RSA key the splash screen set up.
        String aesKey = CryptoUtils.decryptRsa(wrapped);
        assertEquals(32, CryptoUtils.decodeBase64(aesKey).length);
        // The stored string differs from the unwrapped key, so the raw key is not what is kept.
        assertFalse(wrapped.equals(aesKey));
        assertEquals("true", prefs.getString("IS_AUTO_SCREEN_BRIGHTNESS", ""));
        // The splash screen has finished itself by the end of its setup.
        assertTrue(splash.isFinishing());

        WelcomeActivity welcome = next(splash, WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.view_paper);
        // There are four slides; the skip button shows and Get Started stays hidden until the last
        // one, index 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, welcome.skipButton.getVisibility());
        assertEquals(View.GONE, welcome.getStartedButton.getVisibility());
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, welcome.skipButton.getVisibility());
        assertEquals(View.VISIBLE, welcome.getStartedButton.getVisibility());

        welcome.getStartedButton.performClick();
        // Read with a default of true, so the assert passes only if Get Started wrote false.
        assertFalse(prefs.getBoolean("PREF_IS_FIRST_TIME_LAUNCH", true));
        MainActivity main = next(welcome, MainActivity.class);
        assertTrue(main.currentFragment instanceof FragmentLogin);
        assertNotNull(main.findViewById(R.id.btnLogin));
        assertTrue(main.findViewById(R.id.btnLogin).isShown());
    }

    @Test
    public void laterLaunchGoesStraightToLogin() {
        // A first run creates and stores the key; the screen it started is left unread.
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Marks the slides as seen, as a finished first launch would.
        MobeyUtils.getDefaultPreferences().edit().putBoolean("PREF_IS_FIRST_TIME_LAUNCH", false).commit();
        String wrapped = MobeyUtils.getDefaultPreferences().getString("AES_KEY", "");

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The key is made once; a later start keeps it.
        assertEquals(wrapped, MobeyUtils.getDefaultPreferences().getString("AES_KEY", ""));
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(main.currentFragment instanceof FragmentLogin);
        assertTrue(main.findViewById(R.id.btnLogin).isShown());
    }

    /** Another app's SALES request without extras opens the login screen for it all the same. */
    @Test
    public void salesRequestWithoutExtrasGoesToLogin() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        MobeyUtils.getDefaultPreferences().edit().putBoolean("PREF_IS_FIRST_TIME_LAUNCH", false).commit();
        // An explicit intent with the SALES action and no extras, as another app would send.
        Intent sales = new Intent("com.finexuscards.yippiepos.SALES").setClassName("com.finexuscards.yippiepos", MainActivity.class.getName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, sales).setup().get();
        assertTrue(main.currentFragment instanceof FragmentLogin);
        // The login fragment's arguments mark the request as coming from another app.
        assertTrue(main.currentFragment.getArguments().getBoolean("INTENT_FROM_OTHER_APP"));
        assertTrue(main.findViewById(R.id.btnLogin).isShown());
    }

    @Test
    public void valuesEncryptedUnderTheWrappedKeyReadBackOnlyWithThatKey() {
        // No splash screen runs in this test, so the RSA pair is made here before wrapping.
        CryptoUtils.ensureRsaKeyPair(null);
        // Wraps and unwraps a fresh AES key, the same path the stored key takes.
        String aesKey = CryptoUtils.decryptRsa(CryptoUtils.encryptRsa(CryptoUtils.generateAesKey()));
        String stored = CryptoUtils.encryptAes("merchant@example.test", aesKey);
        assertFalse(stored.contains("merchant"));
        assertEquals("merchant@example.test", CryptoUtils.decryptAes(stored, aesKey));
        // A wrong key, an unset value or a damaged one reads as "", never as garbage.
        assertEquals("", CryptoUtils.decryptAes(stored, CryptoUtils.generateAesKey()));
        assertEquals("", CryptoUtils.decryptAes("", aesKey));
        // Dropping the first four characters damages the stored value.
        assertEquals("", CryptoUtils.decryptAes(stored.substring(4), aesKey));
    }
}
