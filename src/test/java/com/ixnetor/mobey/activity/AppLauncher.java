/*
 * Walks the app from SplashScreen along the chain of activities each screen starts, printing the
 * fields, buttons and texts each one shows, with a PaymentHostStub on a free local port behind it.
 * The loop takes the latest started intent and grants permission requests or reports other system
 * requests. Any other intent names an activity, which the loop builds with that intent and prints;
 * on WelcomeActivity it prints every slide and presses Get Started. When the chain stops at
 * MainActivity, an AppSession around the same host logs in with the user and password system
 * properties or their defaults. It then prints the landing screen and asserts it is
 * FragmentPayment.
 */
package com.ixnetor.mobey.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.finexuscards.yippiepos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.ixnetor.mobey.fragment.FragmentLogin;
import com.ixnetor.mobey.fragment.FragmentPayment;

import hoststub.PaymentHostStub;
import unnamed.PaymentHostClient;

/**
 * Starts the app under Robolectric as a new user would, from the launcher SplashScreen, and
 * prints what each screen it reaches shows: the welcome slides, then, after Get Started, the
 * screen MainActivity opens; there it logs in as the stand-in host's merchant (or as -Duser= and
 * -Dpassword=) and prints the landing screen. The payment host stand-in runs on a free local port.
 * Run: mvn -q test -Dtest=AppLauncher -Dmaven.test.redirectTestOutputToFile=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the host take any free port; baseUrl then carries the one chosen.
        PaymentHostStub host = PaymentHostStub.start(0);
        // Set before SplashScreen starts, so the app's host clients read this URL.
        System.setProperty(PaymentHostClient.HOST_URL_SETTING, host.baseUrl());
        System.out.println("(payment host stand-in at " + host.baseUrl() + ")");
        // Adds the keystore security provider and Firebase's start-up provider, which the app's
        // start needs and Robolectric does not install.
        AppStartTest.installProviders();
        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        System.out.println("== SplashScreen");
        while (true) {
            // Each call consumes the current activity's next started intent; null means the chain
            // has stopped.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                break;
            }
            // An intent with no component is a request to the system; permission requests name the
            // permissions in this extra, and continue makes the loop look again at the same
            // activity.
            if (intent.getComponent() == null) {
                String[] permissions = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                if (permissions != null) {
                    // the user allows what the app asks for
                    System.out.println("(allowing " + String.join(", ", permissions) + ")");
                    shadowOf(activity.getApplication()).grantPermissions(permissions);
                } else {
                    System.out.println("(asks the system: " + intent.getAction() + ")");
                }
                continue;
            }
            Class<? extends Activity> next;
            try {
                next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Built with the intent so its action and extras reach the new screen; idling runs
            // what it posted during start-up.
            activity = Robolectric.buildActivity(next, intent).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("== " + next.getSimpleName());
            if (activity instanceof WelcomeActivity) {
                WelcomeActivity welcome = (WelcomeActivity) activity;
                ViewPager pager = welcome.findViewById(R.id.view_paper);
                // Jumps to each slide without animation and idles so the page-change listener
                // updates the buttons before printing.
                for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page, false);
                    ShadowLooper.idleMainLooper();
                    System.out.println("-- slide " + (page + 1) + " of " + pager.getAdapter().getCount());
                    print(activity.getWindow().getDecorView(), pager);
                }
                // Get Started starts the next activity, which the loop picks up on its next pass.
                System.out.println("(pressing " + welcome.getStartedButton.getText() + ")");
                welcome.getStartedButton.performClick();
            } else {
                print(activity.getWindow().getDecorView(), null);
            }
        }
        // A login is tried only when the chain ended on MainActivity; the AppSession wraps the
        // same host and this activity.
        if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;
            AppSession session = new AppSession(host);
            session.activity = main;
            String user = System.getProperty("user", AppSession.EMAIL);
            System.out.println("(logging in as " + user + ")");
            session.login(user, System.getProperty("password", AppSession.PASSWORD));
            // The wait ends on leaving the login fragment; the assertion below then checks for the
            // payment screen and reports where it landed otherwise.
            session.waitFor("the landing screen", () -> !(main.currentFragment instanceof FragmentLogin));
            System.out.println("== " + main.currentFragment.getClass().getSimpleName());
            print(main.getWindow().getDecorView(), null);
            assertTrue("landed on " + main.currentFragment, main.currentFragment instanceof FragmentPayment);
        }
        host.stop();
    }

    /** Prints the texts, fields and buttons that are on screen; of a pager only its current page. */
    static void print(View view, ViewPager pager) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // The order of the checks matters: EditText and Button extend TextView and CompoundButton
        // extends Button, so the more specific types are tested first.
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            // Prints the hint, then the typed text only when the field is not empty.
            System.out.println("  field: " + (field.getHint() != null ? field.getHint() : "") + (field.length() > 0 ? " = " + field.getText() : ""));
        } else if (view instanceof CompoundButton) {
            CompoundButton box = (CompoundButton) view;
            System.out.println("  " + (box.isChecked() ? "[x] " : "[ ] ") + box.getText());
        } else if (view instanceof Button) {
            System.out.println("  button: " + ((Button) view).getText());
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.toString().trim().length() > 0) {
                System.out.println("  text: " + text);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // ViewPager keeps neighbouring pages laid out beside the current one and scrolls
                // to it, so only the child whose left edge equals the pager's scroll offset is in
                // view.
                if (view == pager && child.getLeft() != pager.getScrollX()) {
                    continue;
                }
                print(child, pager);
            }
        }
    }
}
