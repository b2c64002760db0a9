package com.ixnetor.mobey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.finexuscards.yippiepos.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnetor.mobey.dialog.DialogShowReceipt;
import com.ixnetor.mobey.fragment.FragPaymentShowReceipt;
import com.ixnetor.mobey.fragment.FragmentPayment;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.impl.ConcatKDF;
import com.nimbusds.jose.crypto.impl.ECDH;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.util.Base64URL;

import java.math.BigDecimal;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;

import javax.crypto.SecretKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import hoststub.HostState;
import hoststub.QrEndpoints;
import standin.DeviceStandIn;
import unnamed.CryptoUtils;
import unnamed.DirectKeyDecrypter;
import unnamed.DirectKeyEncrypter;
import unnamed.EmvTransactionHandler;
import unnamed.GpsLocator;
import unnamed.MobeyUtils;
import unnamed.SessionStore;

/**
 * The app-to-app API on a P5L terminal, used as a calling app uses it: an intent with
 * the request encrypted for the app in its Data extra, started for a result, and the result's
 * Data decrypted. The caller encrypts with the JOSE library on its side (nimbus): ECDH-ES with
 * the API version "1.0" as PartyVInfo, content encrypted directly with the agreed key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class ThirdAppTest {
    static final String PACKAGE = "com.finexuscards.yippiepos";
    AppSession app;
    KeyPair caller;
    ActivityController<ActivityThirdApp> controller;

    @Before
    public void setUp() throws Exception {
        ShadowBuild.setModel("P5L");
        // Each test is a new start of the app: no session yet, the reader is set up again.
        SessionStore.INSTANCE.values.clear();
        ActivityThirdApp.defaultMenuItem = null;
        app = AppSession.startAtLogin();
        caller = callerOf(app).caller;
    }

    /** A calling app, with its own key pair, of the app that session started. */
    public static ThirdAppTest callerOf(AppSession app) throws Exception {
        ThirdAppTest calling = new ThirdAppTest();
        calling.app = app;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        calling.caller = generator.generateKeyPair();
        return calling;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        app.close();
    }

    SecretKey agree(ECPublicKey other) throws Exception {
        JWEHeader params = new JWEHeader.Builder(JWEAlgorithm.ECDH_ES, EncryptionMethod.A256GCM)
                .agreementPartyVInfo(Base64URL.encode("1.0")).build();
        return ECDH.deriveSharedKey(params, ECDH.deriveSharedSecret(other, caller.getPrivate(), null), new ConcatKDF("SHA-256"));
    }

    String encrypt(String json) throws Exception {
        ECPublicKey appKey = CryptoUtils.readEcPublicKey(RuntimeEnvironment.getApplication().getAssets().open("yippiepos_public_key.key"));
        JWEHeader header = new JWEHeader.Builder(JWEAlgorithm.ECDH_ES, EncryptionMethod.A256GCM)
                .ephemeralPublicKey(new ECKey.Builder(Curve.P_256, (ECPublicKey) caller.getPublic()).build())
                .agreementPartyVInfo(Base64URL.encode("1.0")).build();
        JWEObject jwe = new JWEObject(header, new Payload(json));
        jwe.encrypt(new DirectKeyEncrypter(agree(appKey)));
        return jwe.serialize();
    }

    /** The result, agreed from the caller's key and the app's key that the result's header carries. */
    JsonObject decrypt(String data) throws Exception {
        JWEObject jwe = JWEObject.parse(data);
        jwe.decrypt(new DirectKeyDecrypter(agree(jwe.getHeader().getEphemeralPublicKey().toECKey().toECPublicKey())));
        return JsonParser.parseString(jwe.getPayload().toString()).getAsJsonObject();
    }

    public ActivityThirdApp start(String action, String json) throws Exception {
        Intent intent = new Intent(PACKAGE + "." + action);
        intent.setClassName(PACKAGE, ActivityThirdApp.class.getName());
        intent.putExtra("Data", encrypt(json));
        controller = Robolectric.buildActivity(ActivityThirdApp.class, intent).setup();
        return controller.get();
    }

    public static String request(String txnType, String txnId, String password, String fields) {
        return "{\"MsgVer\":\"1.0\",\"TxnTyp\":\"" + txnType + "\",\"TxnID\":\"" + txnId + "\",\"Email\":\"" + AppSession.EMAIL
                + "\",\"Pwd\":\"" + password + "\",\"CrcyTxn\":\"458\",\"OptInPrintReceipt\":\"N\",\"OptInEReceipt\":\"N\","
                + "\"OptInPmtAckmnt\":\"N\"," + fields + "}";
    }

    static String sale(String txnId, String password) {
        return sale(txnId, password, "1250");
    }

    static String sale(String txnId, String password, String amount) {
        return request("STX", txnId, password, "\"AmtTxn\":\"" + amount + "\",\"PmtType\":\"00\",\"Description\":\"Order 7\"");
    }

    /** Waits for the app to finish, reads its result and lets it go, as Android does. */
    public JsonObject result() throws Exception {
        Activity activity = controller.get();
        app.waitFor("the result", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        JsonObject result = decrypt(data.getStringExtra("Data"));
        controller.pause().stop().destroy();
        controller = null;
        return result;
    }

    /** Picks a method on the payment option screen the caller opened, showing the amount, and hands its result back. */
    static void choose(AppSession app, Activity caller, int option, String shown) {
        app.waitFor("the payment options", () -> {
            ShadowActivity.IntentForResult next = shadowOf(caller).peekNextStartedActivityForResult();
            if (next != null && !next.intent.getComponent().getClassName().equals(ActivityPaymentOption.class.getName())) {
                shadowOf(caller).getNextStartedActivityForResult();
                return false;
            }
            return next != null;
        });
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        ActivityPaymentOption options = Robolectric.buildActivity(ActivityPaymentOption.class, started.intent).setup().get();
        assertEquals(shown, ((TextView) options.findViewById(R.id.tvAmount)).getText().toString());
        options.findViewById(option).performClick();
        assertTrue(options.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
    }

    /** A merchant-presented QR sale: the wallet pays the code the host made for it. */
    JsonObject qrSale(String txnId, int option, String service) throws Exception {
        ActivityThirdApp third = start("SALES", sale(txnId, AppSession.PASSWORD));
        choose(app, third, option, "12.50");
        app.waitFor("the QR", () -> app.host.state.transactions.size() == 1);
        HostState.Txn txn = app.host.state.transactions.get(0);
        assertEquals(service, txn.get("ServCde"));
        QrEndpoints.walletPays(app.host, txn.get("QRCode"));
        JsonObject result = result();
        assertEquals("0", result.get("ResultCode").getAsString());
        assertEquals(txnId, result.get("TxnID").getAsString());
        assertEquals(txn.get("AuthIDResp"), result.get("AuthIdResp").getAsString());
        return result;
    }

    /**
     * Waits for the terminal's set-up at the app's start, then puts in what the terminal holds once
     * provisioned and through key exchange: its POS id and the track, EMV and PIN DUKPT keys.
     */
    public static void provisionTerminal(AppSession app) {
        app.waitFor("the terminal set up", () -> MobeyUtils.getDefaultPreferences().getBoolean("PREF_IS_EDC_INITIALIZED", false));
        EmvTransactionHandler.keyManager.setReferenceNoWithIdentifier("POS00001", "Finexus_Key");
        for (int slot = 11; slot <= 13; slot++) {
            EmvTransactionHandler.injectKey(slot, "0123456789ABCDEFFEDCBA9876543210", "08D7B4");
            EmvTransactionHandler.injectIksn(slot, "FFFF98765432");
        }
        // the host knows the keys the terminal sends the card's data under
        app.host.state.dataKeys.put("FFFF98765432", "0123456789ABCDEFFEDCBA9876543210");
    }

    /** Waits for the receipt dialog a card screen shows, then closes it with Next. */
    static void closeReceipt(AppSession app, FragmentManager fragments) {
        app.waitFor("the receipt", () -> fragments.findFragmentByTag("DialogPaymentReceived") instanceof DialogShowReceipt);
        ((DialogShowReceipt) fragments.findFragmentByTag("DialogPaymentReceived")).getView().findViewById(R.id.btnNext).performClick();
    }

    /** A chip sale; a caller that asks for the e-receipt sees it until Next closes it. */
    JsonObject cardSale(String txnId, boolean eReceipt, String amount) throws Exception {
        provisionTerminal(app);
        String sale = sale(txnId, AppSession.PASSWORD, amount);
        ActivityThirdApp third = start("SALES", eReceipt ? sale.replace("\"OptInEReceipt\":\"N\"", "\"OptInEReceipt\":\"Y\"") : sale);
        choose(app, third, R.id.cardPaymentOption, new BigDecimal(amount).movePointLeft(2).toPlainString());
        DeviceStandIn.enterPin("1234");
        DeviceStandIn.presentCard(new DeviceStandIn.Card("4111111111111111", "2812", DeviceStandIn.Entry.CHIP));
        if (eReceipt) {
            closeReceipt(app, third.getSupportFragmentManager());
        }
        JsonObject result = result();
        assertEquals("0", result.get("ResultCode").getAsString());
        assertEquals("1111", result.get("MaskedPAN").getAsString());
        return result;
    }

    @Test
    public void saleByCard() throws Exception {
        JsonObject result = cardSale("T1001", true, "1999");
        HostState.Txn txn = app.host.state.transactions.get(0);
        assertEquals("APPROVED", txn.status);
        assertEquals("000000001999", txn.get("AmtTxn"));
        assertEquals(txn.get("RRN"), result.get("RRN").getAsString());
    }

    @Test
    public void saleByDuitNowQr() throws Exception {
        // a merchant with an ARM profile that issues e-invoices: both are fetched before the sale
        app.host.state.armProfileId = "ARM01";
        app.host.state.eInvoiceSubscriber = true;
        JsonObject result = qrSale("T1002", R.id.duitnowQrPaymentOption, "DQ");
        assertEquals("PN", result.get("PaymentScheme").getAsString());
        assertEquals("BLUETOOTH", RuntimeEnvironment.getApplication().getSharedPreferences("MOBEY_PREFERENCE", 0).getString("MPOSConnectionMode", ""));
        assertEquals("Coffee", ActivityThirdApp.defaultMenuItem.getName());
    }

    @Test
    public void saleByAlipayPlusQr() throws Exception {
        qrSale("T1003", R.id.aPlusQrPaymentOption, "AP");
    }

    @Test
    public void voidOfTheSale() throws Exception {
        JsonObject sale = cardSale("T1005", false, "1250");
        start("VOID", request("VOD", "T1006", AppSession.PASSWORD, "\"AmtTxn\":\"1250\",\"MRN\":\"" + sale.get("MRN").getAsString()
                + "\",\"STAN\":\"" + sale.get("STAN").getAsString() + "\",\"RRN\":\"" + sale.get("RRN").getAsString()
                + "\",\"AuthIdResp\":\"" + sale.get("AuthIdResp").getAsString() + "\""));
        JsonObject result = result();
        assertEquals("0", result.get("ResultCode").getAsString());
        assertEquals("T1006", result.get("TxnID").getAsString());
        assertEquals("VOIDED", app.host.state.transactions.get(0).status);
    }

    @Test
    public void refundOfASale() throws Exception {
        cardSale("T1007", false, "1250");
        start("REFUND", request("REF", "T1008", AppSession.PASSWORD,
                "\"RefundTxnID\":\"R1008\",\"OriTxnID\":\"T1007\",\"RefundAmt\":\"500\",\"Description\":\"Returned item\""));
        JsonObject result = result();
        assertEquals("0", result.get("ResultCode").getAsString());
        assertEquals("R1008", result.get("RefundTxnID").getAsString());
        assertEquals("500", app.host.state.transactions.get(0).get("Refunded"));
        assertEquals("000000000500", app.host.state.transactions.get(1).get("AmtTxn"));
    }

    /** A merchant that issues e-invoices refunds too: the invoice line takes the refund's amount. */
    @Test
    public void refundByAnEInvoiceSubscriber() throws Exception {
        app.host.state.eInvoiceSubscriber = true;
        cardSale("T1017", false, "1250");
        start("REFUND", request("REF", "T1018", AppSession.PASSWORD,
                "\"RefundTxnID\":\"R1018\",\"OriTxnID\":\"T1017\",\"RefundAmt\":\"500\",\"Description\":\"Returned item\""));
        assertEquals("0", result().get("ResultCode").getAsString());
        assertEquals("000000000500", app.host.state.transactions.get(1).get("AmtTxn"));
    }

    @Test
    public void wrongPassword() throws Exception {
        start("SALES", sale("T1004", "Wrong0000"));
        JsonObject result = result();
        assertEquals("4", result.get("ResultCode").getAsString());
        assertEquals("07", result.get("RespCd").getAsString());
        assertEquals("T1004", result.get("TxnID").getAsString());
        assertEquals(1, app.host.state.user(AppSession.EMAIL).failedLogins);
    }

    @Test
    public void dataNotForThisAppDoesNotDecrypt() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        ECPublicKey otherApp = (ECPublicKey) generator.generateKeyPair().getPublic();
        JWEHeader header = new JWEHeader.Builder(JWEAlgorithm.ECDH_ES, EncryptionMethod.A256GCM)
                .ephemeralPublicKey(new ECKey.Builder(Curve.P_256, (ECPublicKey) caller.getPublic()).build()).build();
        JWEObject jwe = new JWEObject(header, new Payload(sale("T1009", AppSession.PASSWORD)));
        jwe.encrypt(new DirectKeyEncrypter(agree(otherApp)));
        Intent intent = new Intent(PACKAGE + ".SALES").setClassName(PACKAGE, ActivityThirdApp.class.getName()).putExtra("Data", jwe.serialize());

        // The app finishes at once, the caller sees RESULT_CANCELED, and the host is asked nothing.
        ActivityThirdApp activity = Robolectric.buildActivity(ActivityThirdApp.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(ActivityThirdApp.isProcessing);
        assertEquals(0, app.host.state.user(AppSession.EMAIL).failedLogins);
        assertTrue(app.host.state.sessions.isEmpty());
    }

    /**
     * MainActivity's older handling of the same actions: the caller's extras go to the login
     * screen marked INTENT_FROM_OTHER_APP, and the merchant logs in to the sale screen.
     */
    @Test
    public void saleThroughMainActivity() throws Exception {
        app.close();
        String data = encrypt(sale("T1015", AppSession.PASSWORD));
        Intent intent = new Intent(PACKAGE + ".SALES").setClassName(PACKAGE, MainActivity.class.getName()).putExtra("Data", data);
        app = AppSession.startAtLogin(intent);
        Bundle arguments = app.currentFragment().getArguments();
        assertTrue(arguments.getBoolean("INTENT_FROM_OTHER_APP"));
        assertEquals(data, arguments.getString("Data"));

        app.login(AppSession.EMAIL, AppSession.PASSWORD);
        app.waitFor("the sale screen", () -> app.currentFragment() instanceof FragmentPayment);
        assertEquals(PACKAGE + ".SALES", app.activity.getIntent().getAction());

        // The cashier keys in 12.50 and charges it; the sale goes on once the terminal has a GPS fix.
        provisionTerminal(app);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        GpsLocator gps = GpsLocator.getInstance(app.activity);
        gps.latitude = 3.139;
        gps.longitude = 101.687;
        gps.hasLocation = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN);
        View sale = app.currentFragment().getChildFragmentManager().findFragmentByTag("f0").getView();
        for (int key : new int[]{R.id.t9_key_1, R.id.t9_key_2, R.id.t9_key_5, R.id.t9_key_0}) {
            sale.findViewById(key).performClick();
        }
        assertEquals("12.50", ((TextView) sale.findViewById(R.id.txtPaymentSaleTransactionAmount)).getText().toString());
        DeviceStandIn.enterPin("1234");
        DeviceStandIn.presentCard(new DeviceStandIn.Card("4111111111111111", "2812", DeviceStandIn.Entry.CHIP));
        sale.findViewById(R.id.btnPaymentSaleCharge).performClick();
        app.waitFor("the receipt", () -> app.currentFragment() instanceof FragPaymentShowReceipt);
        assertEquals("APPROVED", app.host.state.transactions.get(0).status);
    }

    /** The result codes of the requests the app refuses or the user cancels. */
    @Test
    public void resultCodes() throws Exception {
        start("SALES", request("STX", "T1010", AppSession.PASSWORD, "\"AmtTxn\":\"0\",\"PmtType\":\"04\""));
        assertResult("4", "49", result());
        // so is an amount that is no number
        start("SALES", request("STX", "T1016", AppSession.PASSWORD, "\"AmtTxn\":\"abc\",\"PmtType\":\"04\""));
        assertResult("4", "49", result());

        // a consumer-presented QR sale is refused with 51, a method the API doesn't sell (cash) with 21
        start("SALES", request("STX", "T1011", AppSession.PASSWORD, "\"AmtTxn\":\"1250\",\"PmtType\":\"05\""));
        assertResult("4", "51", result());
        start("SALES", request("STX", "T1012", AppSession.PASSWORD, "\"AmtTxn\":\"1250\",\"PmtType\":\"10\""));
        assertResult("4", "21", result());

        // one request at a time: another while the first is open is refused
        ActivityThirdApp third = start("SALES", sale("T1013", AppSession.PASSWORD));
        ActivityController<ActivityThirdApp> first = controller;
        start("SALES", sale("T1014", AppSession.PASSWORD));
        assertResult("4", "", result());
        controller = first;
        choose(app, third, R.id.btnCancel, "12.50");
        assertResult("5", null, result());
        assertTrue(app.host.state.transactions.isEmpty());
    }

    static void assertResult(String resultCode, String respCd, JsonObject result) {
        assertEquals(resultCode, result.get("ResultCode").getAsString());
        assertEquals(respCd, result.has("RespCd") ? result.get("RespCd").getAsString() : null);
    }
}
