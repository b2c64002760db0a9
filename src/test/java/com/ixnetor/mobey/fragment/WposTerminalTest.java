package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixnetor.mobey.activity.AppSession;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import hoststub.PaymentHostStub;
import sdk4.jalrarix.libemvbinder.EmvCore;
import standin.DeviceStandIn;
import standin.Tlv;
import standin.WposServices;
import unnamed.DefaultReaderConfig;
import unnamed.GpsLocator;
import unnamed.MobeyUtils;
import unnamed.PrinterService;
import unnamed.ReactiveSource;
import unnamed.WPosAdapter;

/**
 * A WPOS terminal from the app's start, its system services bound in process (standin.WposServices):
 * the start-up loads the AIDs and CAPKs, the card reader reads a chip card with its PIN, a tapped
 * and a swiped card for the sale screen's online request, and Settings -> card reader -> Update
 * IPEK exchanges keys with the host and loads them into the terminal's key manager.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (the package named is not the app's): BaseActivity and the reader take
// Build.MODEL once, when they load.
@Config(instrumentedPackages = "standin.wpos")
public class WposTerminalTest {
    /** The terminal's system services; the app binds them once per sandbox. */
    static final WposServices TERMINAL = new WposServices();
    static final String KEY = "0123456789ABCDEFFEDCBA9876543210";
    static final String KCV = "08D7B4";
    AppSession app;

    @Before
    public void setUp() {
        ShadowBuild.setModel("WPOS-3");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(WposServices.KEY_MANAGER_ACTION).setPackage(WposServices.KEY_MANAGER_PACKAGE),
                new ComponentName(WposServices.KEY_MANAGER_PACKAGE, "BinderPoolService"), TERMINAL.keyManagerPool);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(WposServices.BASE_ACTION).setPackage(WposServices.BASE_PACKAGE),
                new ComponentName(WposServices.BASE_PACKAGE, "BinderPoolService"), TERMINAL.basePool);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(WposServices.EMV_ACTION).setPackage(WposServices.EMV_PACKAGE),
                new ComponentName(WposServices.EMV_PACKAGE, "BinderPoolService"), TERMINAL.emvPool);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.iposprinter.iposprinterservice.IPosPrintService").setPackage("com.iposprinter.iposprinterservice"),
                new ComponentName("com.iposprinter.iposprinterservice", "IPosPrintService"),
                new PrinterService.StandIn(RuntimeEnvironment.getApplication()));
        DeviceStandIn.removeCards();
        // Each test is a new start of the app: the terminal is set up again.
        if (WPosAdapter.instance != null) {
            WPosAdapter.instance.terminal.ready = false;
        }
    }

    @After
    public void close() {
        if (app != null) {
            app.close();
        }
    }

    /** Logged in on the sale screen, the terminal set up and given its DUKPT keys, a GPS fix. */
    void startSelling() {
        app = AppSession.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_ADMIN);
        app.waitFor("the terminal set up", () -> MobeyUtils.getDefaultPreferences().getBoolean("PREF_IS_EDC_INITIALIZED", false));
        ReactiveSource.initAdapter(DefaultReaderConfig.DEFAULT);
        ReactiveSource.adapter.createRecord("FFFF0000000001", KEY, KCV, "FFFF0000000002", KEY, KCV,
                "FFFF0000000003", KEY, KCV);
        LocationManager location = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        GpsLocator gps = GpsLocator.getInstance(app.activity);
        gps.latitude = 3.139;
        gps.longitude = 101.687;
        gps.hasLocation = true;
    }

    /** Keys the amount on the sale screen, Charge, and waits for the receipt; returns the sale request. */
    PaymentHostStub.Request charge(String digits) {
        PaymentHostStub.Endpoint authorize = app.host.endpoint("paymentAuthorization");
        AtomicReference<PaymentHostStub.Request> sale = new AtomicReference<>();
        app.host.register("paymentAuthorization", request -> {
            // the sale itself, not the chip card's batch data sent after it
            sale.compareAndSet(null, request);
            return authorize.handle(request);
        });
        keyIn(digits);
        app.waitFor("the receipt", () -> app.currentFragment() instanceof FragPaymentShowReceipt);
        assertEquals("APPROVED", app.host.state.transactions.get(0).status);
        return sale.get();
    }

    /** Keys the amount on the sale screen's keypad and presses Charge. */
    void keyIn(String digits) {
        View screen = app.activity.getWindow().getDecorView();
        for (char digit : digits.toCharArray()) {
            SaleScreens.find(screen, String.valueOf(digit)).performClick();
        }
        SaleScreens.find(screen, "Charge").performClick();
    }

    @Test
    public void swipedChipCardIsToBeInserted() {
        startSelling();
        // service code 201: a chip card
        DeviceStandIn.presentCard(new DeviceStandIn.Card("4761739001010119", "2912", DeviceStandIn.Entry.MAGSTRIPE));
        keyIn("500");
        app.waitFor("the prompt", () -> "Please insert card".equals(app.dialogMessage()));
        assertTrue(app.host.state.transactions.isEmpty());
    }

    @Test
    public void chipCardWithPinIsReadAndApproved() {
        startSelling();
        DeviceStandIn.presentCard(new DeviceStandIn.Card("4761739001010119", "2912", DeviceStandIn.Entry.CHIP));
        DeviceStandIn.enterPin("1234");
        PaymentHostStub.Request sale = charge("1234");
        assertEquals("COT", sale.get("TxnTyp"));
        // The card data encrypted under the EMV key, after that key's KSN; the PIN under the PIN key.
        assertTrue(sale.get("ICCDat"), sale.get("ICCDat").startsWith("C00AFFFF0000000002000000C282"));
        assertEquals(16, sale.get("PINBlk").length());
        assertEquals("FFFF0000000003000000", sale.get("PINKsn"));
    }

    @Test
    public void chipCardSaleTheHostDeclinesShowsTheDecline() {
        startSelling();
        DeviceStandIn.presentCard(new DeviceStandIn.Card("4761739001010119", "2912", DeviceStandIn.Entry.CHIP));
        DeviceStandIn.enterPin("1234");
        // over the host's limit: the host declines the sale, and the card's kernel with it
        keyIn("1000000");
        app.waitFor("the outcome", () -> app.dialog() instanceof AlertDialog);
        assertEquals("Transaction error", ((TextView) app.dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Request declined (response code 61)", app.dialogMessage());
        assertTrue(app.host.state.transactions.isEmpty());
    }

    @Test
    public void contactlessCardIsReadAndApproved() {
        startSelling();
        DeviceStandIn.presentCard(new DeviceStandIn.Card("5413330089010012", "2912", DeviceStandIn.Entry.CONTACTLESS));
        PaymentHostStub.Request sale = charge("500");
        assertEquals("CLT", sale.get("TxnTyp"));
        assertEquals("071", sale.get("POSEM"));
        assertTrue(sale.get("ICCDat"), sale.get("ICCDat").startsWith("C00AFFFF0000000002000000C282"));
    }

    @Test
    public void swipedCardIsReadAndApproved() {
        startSelling();
        DeviceStandIn.Card card = new DeviceStandIn.Card("4761739001010119", "2912", DeviceStandIn.Entry.MAGSTRIPE);
        card.serviceCode = "101";
        DeviceStandIn.presentCard(card);
        PaymentHostStub.Request sale = charge("500");
        assertEquals("021", sale.get("POSEM"));
        assertEquals("FFFF0000000001000000", sale.get("TrckKsn"));
        assertTrue(sale.get("Trck2Dat").length() >= 32);
    }

    @Test
    public void startUpLoadsAidsAndCapks() {
        app = AppSession.startAtLogin();
        app.waitFor("the terminal set up", () -> MobeyUtils.getDefaultPreferences().getBoolean("PREF_IS_EDC_INITIALIZED", false));
        assertTrue(DefaultReaderConfig.DEFAULT.isReady());
        int[] loaded = EmvCore.loaded();
        assertTrue(loaded[0] > 0 && loaded[1] > 0);
    }

    @Test
    public void updateIpekExchangesKeysWithTheHost() throws Exception {
        // The terminal comes with its first track key, under which the key exchange is signed.
        assertEquals(0, TERMINAL.keyManager.injectIpekByKek(0, 16, Tlv.bytes(KEY), 3, Tlv.bytes(KCV), "FnxTrackIpek"));
        app = SettingsTest.loggedIn();
        PaymentHostStub.Endpoint exchange = app.host.endpoint("exchangeKey");
        AtomicReference<Map<String, Object>> keys = new AtomicReference<>();
        app.host.register("exchangeKey", request -> {
            keys.set(exchange.handle(request));
            return keys.get();
        });
        app.waitFor("the terminal set up", () -> MobeyUtils.getDefaultPreferences().getBoolean("PREF_IS_EDC_INITIALIZED", false));
        ((FragmentMainMenu) app.currentFragment()).rowSetting.performClick();
        app.waitFor("settings", () -> app.currentFragment() instanceof FragmentSetting);
        ((FragmentSetting) app.currentFragment()).btnConnectCardReader.performClick();
        app.waitFor("the card reader screen", () -> app.currentFragment() instanceof FragSettingConnectCardReader);
        ((FragSettingConnectCardReader) app.currentFragment()).btnUpdateIpekKeys.performClick();
        app.waitFor("the outcome", () -> app.dialog() instanceof AlertDialog);
        assertEquals("Success", ((TextView) app.dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The host's new PIN key is the one the PIN pad now uses.
        byte[] ksn = new byte[10];
        assertEquals(0, TERMINAL.keyManager.getKsn("FnxPinIpek", ksn, new int[1]));
        assertEquals(keys.get().get("KSNPIN") + "0000", Tlv.hex(ksn));
    }
}
