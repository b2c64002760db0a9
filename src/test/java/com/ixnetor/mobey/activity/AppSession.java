package com.ixnetor.mobey.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.fragment.FragmentLogin;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import hoststub.PaymentHostStub;
import unnamed.AppPrefs;
import unnamed.MobeyUtils;
import unnamed.PaymentHostClient;
import unnamed.PosSdkManager;
import unnamed.SessionStore;

/**
 * The app from its start, for the job tests: the host stand-in on this machine (the "payhost.url"
 * setting points both host clients at it), SplashScreen started as on a later launch (no slides),
 * MainActivity on the login screen, and, with {@link #start()}, the merchant logged in and on the
 * landing screen. Call {@link #close()} in @After.
 */
public final class AppSession {
    public static final String EMAIL = "merchant@example.com";
    public static final String PASSWORD = "Passw0rd!";

    public final PaymentHostStub host;
    public MainActivity activity;
    private ActivityController<MainActivity> controller;

    AppSession(PaymentHostStub host) {
        this.host = host;
    }

    /** Host up, app started and the merchant logged in, on the landing screen. */
    public static AppSession start() {
        AppSession session = startAtLogin();
        session.login(EMAIL, PASSWORD);
        session.waitFor("the landing screen", () -> !(session.currentFragment() instanceof FragmentLogin));
        return session;
    }

    /** Host up and the app started on the login screen. */
    public static AppSession startAtLogin() {
        return startAtLogin(null);
    }

    /**
     * Host up and the app started on the login screen; when an intent is given, MainActivity is
     * started by it (another app's request) after the app's own earlier launch.
     */
    public static AppSession startAtLogin(Intent caller) {
        PaymentHostStub host;
        try {
            host = PaymentHostStub.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(PaymentHostClient.HOST_URL_SETTING, host.baseUrl());
        AppStartTest.installProviders();
        // A new process: what an earlier test left in memory is gone (its session, its context), and
        // the terminal is set up again.
        AppPrefs.instance = null;
        SessionStore.INSTANCE.values.clear();
        if (PosSdkManager.instance != null) {
            PosSdkManager.instance.service.started = false;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CAMERA);
        MobeyUtils.getDefaultPreferences().edit().putBoolean("PREF_IS_FIRST_TIME_LAUNCH", false).commit();

        AppSession session = new AppSession(host);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent intent = caller != null ? caller : shadowOf(splash).getNextStartedActivity();
        session.controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        session.activity = session.controller.get();
        session.idle();
        assertTrue("started on " + session.currentFragment(), session.currentFragment() instanceof FragmentLogin);
        return session;
    }

    /** Types the user ID and password on the login screen and presses Login. */
    public void login(String email, String password) {
        ((EditText) activity.findViewById(R.id.txtEmailForgotPassword)).setText(email);
        ((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        idle();
    }

    public Fragment currentFragment() {
        return activity.currentFragment;
    }

    /** Runs what is due on the main thread. */
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles the main thread until condition holds (host replies arrive from other threads); its
     * clock moves on meanwhile, for what the app posts with a delay.
     */
    public void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                Dialog dialog = dialog();
                android.widget.TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
                throw new AssertionError("timed out waiting for " + what + " (on " + currentFragment()
                        + (message != null ? ", dialog: " + message.getText() : "") + ", host served " + host.served + ")");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The dialog shown last, once one is showing (null if none). */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Waits for a dialog to show and returns it. */
    public Dialog awaitDialog() {
        waitFor("a dialog", () -> dialog() != null);
        return dialog();
    }

    /** The message of the dialog showing last (framework, AndroidX or SweetAlert), or null. */
    public String dialogMessage() {
        idle();
        Dialog dialog = dialog();
        android.widget.TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        if (message == null && dialog != null) {
            message = dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
        }
        return message == null ? null : message.getText().toString();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the alert showing last. */
    public void clickDialogButton(int which) {
        Dialog dialog = dialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    /** Starts the activity that from started last, as Android would, and returns it. */
    public <T extends Activity> T next(Activity from, Class<T> expected) {
        return AppStartTest.next(from, expected);
    }

    /** A host endpoint that counts down asked, holds the request until the host stops, then fails it. */
    public static PaymentHostStub.Endpoint heldUntilTheHostStops(CountDownLatch asked) {
        return request -> {
            asked.countDown();
            try {
                new CountDownLatch(1).await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            throw new IllegalStateException("the host is gone");
        };
    }

    public void close() {
        try {
            controller.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // a screen that fails to close must not hide the test's own outcome
        }
        host.stop();
        System.clearProperty(PaymentHostClient.HOST_URL_SETTING);
    }
}
