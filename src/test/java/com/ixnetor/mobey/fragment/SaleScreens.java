package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.mobey.activity.AppSession;
import com.ixnetor.mobey.model.Settlement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import hoststub.HostState;
import standin.DeviceStandIn;
import unnamed.BaseOctets;
import unnamed.EmvTransactionHandler;
import unnamed.GpsLocator;
import unnamed.KeyInjectionTask;
import unnamed.MobeyUtils;
import unnamed.PosSdkManager;

/**
 * The selling screens from the app's start on a P5L terminal (run with
 * {@code @Config(instrumentedPackages = "standin")}): logged in, the terminal set up and
 * provisioned (POS id, DUKPT keys), a GPS fix; and the cashier's actions on the screens.
 */
final class SaleScreens {
    static final String KEY = "0123456789ABCDEFFEDCBA9876543210";
    final AppSession app;

    SaleScreens() {
        this((Consumer<HostState>) null);
    }

    /** As {@link #SaleScreens()}, with the host's records set by hostSetup (when given) before the merchant logs in. */
    SaleScreens(Consumer<HostState> hostSetup) {
        ShadowBuild.setModel("P5L");
        DeviceStandIn.removeCards();
        if (hostSetup == null) {
            app = AppSession.start();
        } else {
            app = AppSession.startAtLogin();
            hostSetup.accept(app.host.state);
            app.login(AppSession.EMAIL, AppSession.PASSWORD);
            app.waitFor("the landing screen", () -> !(app.currentFragment() instanceof FragmentLogin));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN);
        waitFor("the terminal set up", () -> MobeyUtils.getDefaultPreferences().getBoolean("PREF_IS_EDC_INITIALIZED", false));
        EmvTransactionHandler.keyManager.setReferenceNoWithIdentifier("POS00001", "Finexus_Key");
        new KeyInjectionTask(PosSdkManager.instance).createRecord("FFFF0000000001", KEY, "000000",
                "FFFF0000000002", KEY, "000000", "FFFF0000000003", KEY, "000000");
        // The host knows the keys the terminal sends the card's track (1) and chip (2) data under.
        app.host.state.dataKeys.put("FFFF0000000001", KEY);
        app.host.state.dataKeys.put("FFFF0000000002", KEY);
        locate();
    }

    /** The selling screens of an app started on a device with no terminal of its own (a phone), with a GPS fix. */
    SaleScreens(AppSession app) {
        this.app = app;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN);
        locate();
    }

    private void locate() {
        LocationManager location = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        GpsLocator gps = GpsLocator.getInstance(app.activity);
        gps.latitude = 3.139;
        gps.longitude = 101.687;
        gps.hasLocation = true;
    }

    void waitFor(String what, BooleanSupplier condition) {
        app.waitFor(what, condition);
    }

    View screen() {
        return app.activity.getWindow().getDecorView();
    }

    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void click(View root, String text) {
        View view = find(root, text);
        assertTrue("no \"" + text + "\" shown", view != null);
        view.performClick();
    }

    /** Presses the keys of the sale screen's keypad, then Charge. */
    void charge(String digits) {
        assertTrue(app.currentFragment() instanceof FragmentPayment);
        for (char digit : digits.toCharArray()) {
            click(screen(), String.valueOf(digit));
        }
        click(screen(), "Charge");
    }

    /** Waits for a dialog showing the text; returns it. */
    Dialog dialogWith(String text) {
        waitFor("a dialog with " + text, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
        });
        return ShadowDialog.getLatestDialog();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A Visa chip card that asks for its PIN, with the PIN the cardholder types. */
    static void chipCardWithPin() {
        DeviceStandIn.presentCard(new DeviceStandIn.Card("4761739001010119", "2912", DeviceStandIn.Entry.CHIP));
        DeviceStandIn.enterPin("1234");
    }

    /** Two settlements sent to the app's printer at once, each ending with its merchant's footer. */
    static void printTwoSettlements() {
        for (String merchant : new String[]{"FIRST MERCHANT", "SECOND MERCHANT"}) {
            Settlement settlement = new Settlement();
            settlement.merchantName = merchant;
            settlement.footerInd = "1";
            settlement.footer = "END " + merchant;
            BaseOctets.getPrinterController().printSettlement(settlement, (message, ok) -> { });
        }
    }

    /** The settlement that started first is on paper whole, down to its footer, before the other. */
    static void assertPrintedOneAfterTheOther(AppSession app) {
        app.waitFor("both settlements on paper", () -> DeviceStandIn.printedText().containsAll(
                Arrays.asList("END FIRST MERCHANT", "END SECOND MERCHANT")));
        List<String> lines = DeviceStandIn.printedText();
        int first = lines.indexOf("FIRST MERCHANT");
        int second = lines.indexOf("SECOND MERCHANT");
        String earlier = first < second ? "END FIRST MERCHANT" : "END SECOND MERCHANT";
        assertTrue(lines.toString(), first >= 0 && second >= 0 && lines.indexOf(earlier) < Math.max(first, second));
    }
}
