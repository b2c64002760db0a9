/*
 * Drives the app end to end under Robolectric through the jobs that follow a sale: history, detail
 * and reprint, void, refunds, settlement and the daily sales report. Each test first sends sales
 * through the merchant session's host client so that HostState holds them, then clicks through the
 * screens and checks both what they show and what the host stored. start() brings every test to
 * the main menu with a logged-in merchant whose transaction PIN is required, a location fix and a
 * provisioned terminal, and close() shuts that session. The helpers all work through the shared
 * AppSession field: they wait on the host's transaction count, the loading dialog or the current
 * fragment, and they search view trees depth first. HostState.transactions is indexed in send
 * order, so the refunds in these tests land after the sales they refund.
 */
package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.activity.ActivityTransactionPIN;
import com.ixnetor.mobey.activity.AppSession;
import com.ixnetor.mobey.activity.ThirdAppTest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import hoststub.HostState;
import standin.DeviceStandIn;
import unnamed.ApiResultHolder;
import unnamed.EmvTransactionHandler;
import unnamed.GpsLocator;
import unnamed.MerchantSession;
import unnamed.SessionStore;

/**
 * After the sale (job C), from the app's start on a P5L terminal with its printer, logged in as a
 * merchant whose refunds and voids need the transaction PIN: history, detail and reprint; void;
 * refunds; settlement; the daily sales report. The sales they act on are sent first through the
 * app's host client as the sale screens send them.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: BaseActivity and the reader take Build.MODEL once, when they load.
@Config(instrumentedPackages = "standin")
public class AfterSalesTest {
    /**
     * The PIN stored on the host user in start(); confirmWithPin(PIN) passes, and any other value
     * makes the host answer "Wrong transaction PIN".
     */
    static final String PIN = "246810";
    AppSession app;

    @Before
    public void start() {
        // Set before startAtLogin, so the classes that read the model when they load see P5L.
        ShadowBuild.setModel("P5L");
        // Printouts from an earlier test are dropped, so printedText() checks only see what this
        // test printed.
        DeviceStandIn.clearPrintout();
        // a new start of the app: the history lists every service
        FragmentTransactionHistory.serviceCode = "AS";
        app = AppSession.startAtLogin();
        // The host's record of the login user is changed in place; fullCardRefundScreen clears
        // pinRequired on it again later.
        HostState.User user = app.host.state.user(AppSession.EMAIL);
        user.transactionPin = PIN;
        user.pinRequired = true;
        app.login(AppSession.EMAIL, AppSession.PASSWORD);
        // waitFor polls the condition until it holds; a successful login lands on FragmentPayment.
        app.waitFor("the landing screen", () -> app.currentFragment() instanceof FragmentPayment);
        // back from the landing screen leads to the main menu
        app.activity.onBackPressed();
        app.waitFor("the main menu", () -> app.currentFragment() instanceof FragmentMainMenu);
        // the terminal has a location fix
        GpsLocator locator = GpsLocator.getInstance(app.activity);
        shadowOf((LocationManager) app.activity.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Secure.putInt(app.activity.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // The same coordinates that refundIsCappedByWhatIsLeftOfTheOriginal passes as
        // "3.15,101.71".
        locator.latitude = 3.15;
        locator.longitude = 101.71;
        locator.hasLocation = true;
        // the terminal holds its track key, which the host knows
        ThirdAppTest.provisionTerminal(app);
    }

    @After
    public void close() {
        // app stays null when start() failed before startAtLogin returned.
        if (app != null) {
            app.close();
        }
    }

    // ---- the run's steps ----

    /** A sale sent as the sell screens send it, through the app's host client; returns the reply. */
    JSONObject sale(String service, long amount, String pan, HashMap<String, String> fields) {
        // The session object that login put into SessionStore; every request in these tests goes
        // through it.
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        // These five fields are put after the caller's, so they replace any same keys in the map,
        // while extra keys such as TxnDT in dailySalesSumApprovedSalesPerDay are sent as given.
        fields.put("PymtTyp", "STX");
        fields.put("ServCde", service);
        fields.put("CrcyTxn", "458");
        // Amounts are in cents, zero-padded to 12 digits: 1250 becomes "000000001250", the form
        // the refund tests compare with the host's AmtTxn.
        fields.put("AmtTxn", String.format("%012d", amount));
        fields.put("MRN", session.getDeviceKey());
        try {
            // DQ and CA sales pass a null pan and carry no track data.
            if (pan != null) {
                // a tapped card's track 2 (PAN D YYMM service code ...), encrypted under the terminal's track key
                fields.put("Trck2Dat", EmvTransactionHandler.encryptTrackData(pan + "D291220100000000"));
                fields.put("TrckKsn", EmvTransactionHandler.keyManager.dukptGetKsn(13));
            }
            // submitRequest answers asynchronously; the holder is polled until done before get()
            // is read.
            ApiResultHolder<?> reply = session.submitRequest(fields);
            app.waitFor("the sale's reply", reply::isDone);
            JSONObject out = (JSONObject) reply.get();
            // Every helper sale must be approved, so a refused sale fails the test here rather
            // than in a later step.
            assertEquals("00", out.getString("RespCd"));
            return out;
        } catch (Exception e) {
            // Checked exceptions from JSON parsing or the request are rethrown as a test failure,
            // so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** The e-invoice fields a sale is sent with (invoice INV0001, one item). */
    static HashMap<String, String> invoiced() {
        // The item repeats the invoice number; the card refund test checks that the refund keeps
        // INV0001 on the item while its own invNo changes.
        String envelope = "{\"type\":\"KP\",\"invoice\":{\"invNo\":\"INV0001\",\"invDt\":\"20261216\","
                + "\"items\":[{\"itemName\":\"Tea\",\"invNo\":\"INV0001\"}]}}";
        HashMap<String, String> fields = new HashMap<>();
        fields.put("IseInvoicePmt", "Y");
        // Base64 over UTF-8 bytes, the same encoding invoiceSent decodes.
        fields.put("InvoiceObj", Base64.getEncoder().encodeToString(envelope.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        return fields;
    }

    /** The invoice a refund or void was sent with. */
    JSONObject invoiceSent(HostState.Txn txn) throws Exception {
        // Reads back the InvoiceObj the app sent with a refund or void from the host's stored
        // fields and returns its "invoice" object.
        return new JSONObject(new String(Base64.getDecoder().decode(txn.get("InvoiceObj")), "UTF-8")).getJSONObject("invoice");
    }

    JSONObject sale(String service, long amount, String pan) {
        return sale(service, amount, pan, new HashMap<>());
    }

    /** The host settles its stored card transactions (the batch closed elsewhere). */
    void settledByHost() {
        // Marks every stored transaction settled, whatever its service, by writing the host's
        // records directly.
        for (HostState.Txn txn : app.host.state.transactions) {
            txn.settled = true;
        }
    }

    FragmentTransactionHistory openHistory() {
        // From the main menu the history row is clicked; after back() from a detail screen the
        // history is already current and no click is needed.
        if (app.currentFragment() instanceof FragmentMainMenu) {
            ((FragmentMainMenu) app.currentFragment()).rowTransactionHistory.performClick();
        }
        app.waitFor("the history", () -> app.currentFragment() instanceof FragmentTransactionHistory);
        FragmentTransactionHistory history = (FragmentTransactionHistory) app.currentFragment();
        // The list counts as loaded once it has one row per stored transaction and the loading
        // dialog is gone; this holds only while the "all" filter is selected.
        app.waitFor("the history's rows", () -> history.listTransactionView.getAdapter().getCount() == app.host.state.transactions.size()
                && !app.activity.loadingDialog.isShowing());
        return history;
    }

    /** The texts of a history row: date, approval code, amount, status. */
    List<String> row(FragmentTransactionHistory history, int position) {
        ListView list = history.listTransactionView;
        // getView with a null convertView inflates a fresh row; its first four visible texts are
        // the row's fields, so the date at index 0 can be skipped by callers since it varies.
        return texts(list.getAdapter().getView(position, null, list)).subList(0, 4);
    }

    FragmentTransactionDetail openDetail(int position) {
        ListView list = openHistory().listTransactionView;
        // Clicks the row as the list would, with the view built for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        app.waitFor("the detail", () -> app.currentFragment() instanceof FragmentTransactionDetail);
        FragmentTransactionDetail detail = (FragmentTransactionDetail) app.currentFragment();
        // The detail data arrives after the fragment is shown, so it is waited for before callers
        // read the screen.
        app.waitFor("the detail's data", () -> detail.txnDetail != null);
        return detail;
    }

    /** Presses the confirmation's OK, then types the PIN on the transaction PIN screen it opens. */
    void confirmWithPin(String pin) {
        app.awaitDialog().findViewById(R.id.btn_ok).performClick();
        // Idling lets the activity handle the click and start the PIN screen for a result.
        app.idle();
        // Robolectric only records the started activity, so the test builds the PIN screen itself
        // from the same intent and later hands its result back.
        Intent request = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        ActivityTransactionPIN pinScreen = Robolectric.buildActivity(ActivityTransactionPIN.class, request).setup().get();
        type(pinScreen.findViewById(R.id.keyboard_num), pin);
        withText(pinScreen.findViewById(R.id.keyboard_num), "OK").performClick();
        // The screen finishes after OK whatever PIN was typed; a wrong PIN is only found out when
        // the host answers, as voidNeedsTheRightTransactionPin shows.
        assertTrue(pinScreen.isFinishing());
        // Delivers the PIN screen's result code and data to the app's activity, which then goes on
        // with the void or refund.
        shadowOf(app.activity).receiveResult(request, shadowOf(pinScreen).getResultCode(), shadowOf(pinScreen).getResultIntent());
    }

    static void type(View keyboard, String keys) {
        for (char key : keys.toCharArray()) {
            // Each character is clicked as the key labelled with it; typing "500" on the DuitNow
            // refund keyboard shows 5.00. A missing key makes withText return null and the click
            // throw.
            withText(keyboard, String.valueOf(key)).performClick();
        }
    }

    /** Waits for the receipt screen a void or refund ends on. */
    void receipt() {
        app.waitFor("the receipt", () -> app.currentFragment() instanceof FragPaymentShowReceipt);
    }

    static String message(Dialog dialog) {
        // The list's string form joins every text, so contains() matches a fragment of any one
        // text, such as "response code 13".
        return texts(dialog.getWindow().getDecorView()).toString();
    }

    static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static View withText(View root, String text) {
        // Matches the whole untrimmed text exactly; the first match in depth-first child order is
        // returned, null if none.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a view shows, in screen order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, and empty or blank texts are dropped,
        // so the subList indexes in the tests count only visible, non-empty texts.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Waits for a dialog whose texts include the given one. */
    Dialog awaitDialogWith(String text) {
        // app.dialog() is polled, so a dialog that replaces another with the wanted text is still
        // found.
        app.waitFor("a dialog with " + text, () -> app.dialog() != null && message(app.dialog()).contains(text));
        return app.dialog();
    }

    HostState.Txn stored(int index) {
        // Index into the host's store in send order.
        return app.host.state.transactions.get(index);
    }

    // ---- the jobs ----

    @Test
    public void historyDetailAndReprint() throws Exception {
        // The reply carries the approval code and RRN that the history row, detail and receipt are
        // checked against.
        JSONObject sale = sale("PS", 1250, "4111111111111111");
        sale("DQ", 700, null);

        FragmentTransactionHistory history = openHistory();
        // Row 0 is the first sale sent: its approval code, 1250 cents shown as MYR 12.50, and
        // status UT.
        assertEquals("[" + sale.getString("AuthIDResp") + ", MYR 12.50, UT]", row(history, 0).subList(1, 4).toString());
        // The DQ row is compared from its amount on, since its approval code is not kept.
        assertEquals("[MYR 7.00, UT]", row(history, 1).subList(2, 4).toString());

        FragmentTransactionDetail detail = openDetail(0);
        List<String> shown = texts(detail.getView());
        // The detail shows the sale as unsettled, its amount, RRN and the card number masked to
        // its last four digits with the brand.
        assertTrue(shown.toString(), shown.containsAll(List.of("Unsettled transaction", "MYR 12.50", sale.getString("RRN"),
                "**** **** **** 1111 (VISA)")));

        // The overflow menu item reprints the receipt; the printout is read back through
        // DeviceStandIn.
        shadowOf(app.activity).clickMenuItem(R.id.item_vertDots);
        app.waitFor("the receipt printed", () -> !DeviceStandIn.printedText().isEmpty());
        String printed = String.join("\n", DeviceStandIn.printedText());
        // The reprint must name the sale, its amount and its approval code.
        assertTrue(printed, printed.contains("SALE") && printed.contains("12.50") && printed.contains(sale.getString("AuthIDResp")));

        // back on the history, one service at a time
        back();
        int duitNow = history.serviceCodes.indexOf("DQ");
        history.cmbTransactionType.expand();
        // the drop-down leaves out the service selected now ("all", the first)
        ListView services = history.cmbTransactionType.getListView();
        // Because the drop-down leaves out the selected entry, the service at index i of
        // serviceCodes sits at position i - 1; if DQ were at index 3, position 2 would be clicked.
        services.performItemClick(services.getAdapter().getView(duitNow - 1, null, services), duitNow - 1, duitNow - 1);
        // The filter reloads the list to the single DQ sale.
        app.waitFor("the DuitNow sales", () -> history.listTransactionView.getAdapter().getCount() == 1);
        assertEquals("[MYR 7.00, UT]", row(history, 0).subList(2, 4).toString());
    }

    @Test
    public void voidNeedsTheRightTransactionPin() {
        // Unsettled card sales open the void screen from the detail.
        sale("PS", 1250, "4111111111111111");
        openDetail(0).btnVoidRefund.performClick();
        app.waitFor("the void screen", () -> app.currentFragment() instanceof FragmentVoidTransaction);
        FragmentVoidTransaction voiding = (FragmentVoidTransaction) app.currentFragment();
        assertTrue(texts(voiding.getView()).contains("12.50"));

        voiding.btnVoidTransaction.performClick();
        confirmWithPin("135790");
        // The host refused the PIN and the sale keeps its APPROVED status.
        ok(awaitDialogWith("Wrong transaction PIN"));
        assertEquals("APPROVED", stored(0).status);

        voiding.btnVoidTransaction.performClick();
        confirmWithPin(PIN);
        receipt();
        // A void changes the stored sale's status in place instead of adding a record.
        assertEquals("VOIDED", stored(0).status);
    }

    @Test
    public void cardRefundOfASettledSaleSendsTheSignedEInvoice() throws Exception {
        sale("PS", 1250, "4111111111111111", invoiced());
        // A settled sale is refunded rather than voided.
        settledByHost();

        openDetail(0).btnVoidRefund.performClick();
        app.waitFor("the card refund screen", () -> app.currentFragment() instanceof FragmentVisaRefund);
        FragmentVisaRefund refund = (FragmentVisaRefund) app.currentFragment();
        // an invoiced sale is refunded in full: no amount to type
        assertEquals(View.GONE, refund.keyboardView.getVisibility());
        refund.btnRefundTransaction.performClick();
        confirmWithPin(PIN);
        receipt();

        // The refund is the second stored request; it carries the original 1250 cents in full.
        HostState.Txn sent = stored(1);
        assertEquals("REF", sent.get("PymtTyp"));
        assertEquals("000000001250", sent.get("AmtTxn"));
        JSONObject signed = invoiceSent(sent);
        assertEquals("INV0001", signed.getString("oriInvNo"));
        // The refund gets a new invoice number starting with R, while oriInvNo points back to the
        // sale's invoice.
        assertTrue(signed.getString("invNo").startsWith("R"));
        assertEquals("INV0001", signed.getJSONArray("items").getJSONObject(0).getString("invNo"));
        // eSignature is URL-encoded Base64, so it is URL-decoded first and Base64-decoded second.
        byte[] signature = Base64.getDecoder().decode(java.net.URLDecoder.decode(signed.getString("eSignature"), "UTF-8"));
        // signed with the app's e-invoice key over the seller and the refund's invoice number
        java.security.interfaces.ECPrivateKey key = unnamed.EInvoiceHelper.signingKey;
        // The test holds only the private key, so the public point is rebuilt as the curve's
        // generator times the private scalar before verification.
        org.bouncycastle.math.ec.ECPoint q = org.bouncycastle.jcajce.provider.asymmetric.util.EC5Util.convertSpec(key.getParams())
                .getG().multiply(key.getS()).normalize();
        java.security.Signature check = java.security.Signature.getInstance("SHA512withECDSA");
        check.initVerify(java.security.KeyFactory.getInstance("EC").generatePublic(new java.security.spec.ECPublicKeySpec(
                new java.security.spec.ECPoint(q.getAffineXCoord().toBigInteger(), q.getAffineYCoord().toBigInteger()), key.getParams())));
        // sellerId is read from the top level of the envelope sent, not from its invoice object.
        String seller = new JSONObject(new String(Base64.getDecoder().decode(sent.get("InvoiceObj")), "UTF-8")).getString("sellerId");
        // The signed message is the UTF-8 text of the sha256Hex of the seller and the refund's
        // invoice number.
        check.update(unnamed.EInvoiceHelper.sha256Hex(seller, signed.getString("invNo")).getBytes("UTF-8"));
        assertTrue(check.verify(signature));
    }

    @Test
    public void duitNowRefund() {
        // A DQ sale opens the DuitNow refund screen, where a part of the amount may be typed.
        sale("DQ", 800, null);

        openDetail(0).btnVoidRefund.performClick();
        app.waitFor("the DuitNow refund screen", () -> app.currentFragment() instanceof FragmentDuitnowRefund);
        FragmentDuitnowRefund duitNow = (FragmentDuitnowRefund) app.currentFragment();
        type(duitNow.keyboardView, "500");
        assertEquals("5.00", duitNow.tvRefundAmount.getText().toString());
        duitNow.btnRefundTransaction.performClick();
        confirmWithPin(PIN);
        receipt();
        assertEquals("000000000500", stored(1).get("AmtTxn"));
        // orgMRN ties the refund to the MRN of the sale it refunds.
        assertEquals(stored(0).get("MRN"), stored(1).get("orgMRN"));
    }

    @Test
    public void cashRefund() throws Exception {
        // An unsettled cash sale still opens a refund screen, not the void screen.
        sale("CA", 300, null, invoiced());
        openDetail(0).btnVoidRefund.performClick();
        app.waitFor("the cash refund screen", () -> app.currentFragment() instanceof FragmentCashChequeFundTransferRefund);
        ((FragmentCashChequeFundTransferRefund) app.currentFragment()).btnRefundTransaction.performClick();
        confirmWithPin(PIN);
        receipt();
        assertEquals("REF", stored(1).get("PymtTyp"));
        assertEquals("000000000300", stored(1).get("AmtTxn"));
        // The refund keeps the sale's service code and carries the original invoice number as
        // oriInvNo.
        assertEquals("CA", stored(1).get("ServCde"));
        assertEquals("INV0001", invoiceSent(stored(1)).getString("oriInvNo"));
    }

    @Test
    public void fullCardRefundScreen() {
        // this screen sends no transaction PIN
        app.host.state.user(AppSession.EMAIL).pinRequired = false;
        sale("PS", 1250, "4111111111111111");
        settledByHost();
        FragmentTransactionDetail detail = openDetail(0);
        // FragmentRefund is opened by posting the SCREEN_REFUND event with the detail's data,
        // since the detail button leads to FragmentVisaRefund for a settled card sale.
        org.greenrobot.eventbus.EventBus.getDefault().post(new unnamed.AppEvent("SCREEN_REFUND", detail.txnDetail.toString(), "confirmation"));
        app.waitFor("the refund screen", () -> app.currentFragment() instanceof FragmentRefund);
        FragmentRefund refund = (FragmentRefund) app.currentFragment();
        assertEquals("12.50", refund.tvAmount.getText().toString());
        refund.btnRefundTransaction.performClick();
        // This screen confirms with btn_confirm and opens no PIN screen, ending on
        // FragmentRefundSuccess rather than the receipt.
        app.awaitDialog().findViewById(R.id.btn_confirm).performClick();
        app.waitFor("the refund's success", () -> app.currentFragment() instanceof FragmentRefundSuccess);
        assertEquals("REF", stored(1).get("PymtTyp"));
        assertEquals("000000001250", stored(1).get("AmtTxn"));
    }

    @Test
    public void settlementTotalsByHostAndBrandThenLastSettlementReprint() {
        // Two Visa sales (12.50 and 5.00), one MasterCard sale (20.00) and one DQ sale (7.00); the
        // 5.00 sale is then marked voided on the host.
        sale("PS", 1250, "4111111111111111");
        sale("PS", 2000, "5500000000000004");
        sale("PS", 500, "4111111111111111");
        stored(2).status = "VOIDED";
        sale("DQ", 700, null);

        ((FragmentMainMenu) app.currentFragment()).rowSettlement.performClick();
        app.waitFor("the host selection", () -> app.currentFragment() instanceof FragmentSettlementSelectHost);
        FragmentSettlementSelectHost select = (FragmentSettlementSelectHost) app.currentFragment();
        // The screen offers the card host (CC) and the QR host, in that order.
        assertEquals("[CC, QR, Confirm host]", texts(select.getView()).toString());
        ((RadioButton) select.rdGroupPaymentOrganization.getChildAt(0)).performClick();
        select.btnConfirmHost.performClick();
        app.waitFor("the settlement", () -> app.currentFragment() instanceof FragmentSettleAll);
        FragmentSettleAll all = (FragmentSettleAll) app.currentFragment();
        FragmentSettleCurrentSettlement current = all.currentSettlementFragment;
        app.waitFor("the open batch", () -> current.settlementSummary != null && !app.activity.loadingDialog.isShowing());
        // Idling lets the summary table build its rows before its texts are read.
        app.idle();
        // After four header texts, each brand shows its name, count and amount, then a cancelled
        // line; the voided 5.00 Visa sale shows as -1 and -5.00.
        assertEquals("[Visa, 1, 12.50, - Cancelled, -1, -5.00, MasterCard, 1, 20.00, - Cancelled, 0, 0.00]",
                texts(current.mItemTableSummarySale).subList(4, 16).toString());
        List<String> sales = texts(current.mItemTableSummarySale);
        // 12.50 + 20.00 = 32.50 over two sales; the voided sale is not in the total.
        assertEquals("[Total, 2, 32.50]", sales.subList(sales.size() - 3, sales.size()).toString());

        current.btnSettleAll.performClick();
        ok(awaitDialogWith("Confirm settlement"));
        // the host marks the batch settled before it answers: wait for the app to take the answer
        app.waitFor("the batch settled", () -> stored(0).settled && current.settlementSummary.lastBatchNo.equals(stored(0).batchNo));
        // Every CC record is settled, the voided one included.
        assertTrue(stored(1).settled && stored(2).settled);
        // the QR host's batch stays open
        assertFalse(stored(3).settled);

        // Page 1 of the pager is the last settlement.
        all.mVpViewPager.setCurrentItem(1);
        app.waitFor("the last settlement", () -> texts(all.lastSettlementFragment.getView()).contains("32.50"));
        // Cleared so the check below sees only the settlement copy.
        DeviceStandIn.clearPrintout();
        all.lastSettlementFragment.mBtnPrint.performClick();
        ok(awaitDialogWith(app.activity.getString(R.string.print_settlement_copy)));
        app.waitFor("the settlement printed", () -> String.join("\n", DeviceStandIn.printedText()).contains("32.50"));
        // the report's title, on screen and on paper
        assertEquals("Settlement", all.lastSettlementFragment.mTvTitle.getText().toString());
        // printedText() holds separate lines, and one of them is exactly the title.
        assertTrue(DeviceStandIn.printedText().contains("Settlement"));

        // the QR host's open batch holds the DuitNow sale
        back();
        app.waitFor("the host selection", () -> app.currentFragment() instanceof FragmentSettlementSelectHost);
        FragmentSettlementSelectHost again = (FragmentSettlementSelectHost) app.currentFragment();
        ((RadioButton) again.rdGroupPaymentOrganization.getChildAt(1)).performClick();
        again.btnConfirmHost.performClick();
        // A new FragmentSettleAll is shown for the QR host, so the earlier instance is excluded.
        app.waitFor("the QR host's settlement", () -> app.currentFragment() instanceof FragmentSettleAll && app.currentFragment() != all);
        FragmentSettleCurrentSettlement qr = ((FragmentSettleAll) app.currentFragment()).currentSettlementFragment;
        app.waitFor("its open batch", () -> qr.settlementSummary != null && !app.activity.loadingDialog.isShowing());
        app.idle();
        List<String> qrSales = texts(qr.mItemTableSummarySale);
        // Only the 7.00 DQ sale is in the QR host's open batch.
        assertEquals("[Total, 1, 7.00]", qrSales.subList(qrSales.size() - 3, qrSales.size()).toString());
        assertTrue(qrSales.toString(), qrSales.containsAll(List.of("DuitNowQR", "7.00")));
    }

    @Test
    public void lastSettlementIsNotAvailableWhenTheSettlementEnquiryFailed() {
        // The host's settlement handler throws, so the enquiry fails.
        app.host.register("settlement", request -> {
            throw new IllegalStateException("the host fails");
        });
        ((FragmentMainMenu) app.currentFragment()).rowSettlement.performClick();
        app.waitFor("the host selection", () -> app.currentFragment() instanceof FragmentSettlementSelectHost);
        FragmentSettlementSelectHost select = (FragmentSettlementSelectHost) app.currentFragment();
        ((RadioButton) select.rdGroupPaymentOrganization.getChildAt(0)).performClick();
        select.btnConfirmHost.performClick();
        app.waitFor("the settlement", () -> app.currentFragment() instanceof FragmentSettleAll);
        FragmentSettleAll all = (FragmentSettleAll) app.currentFragment();
        // The failed enquiry is reported in a dialog titled with R.string.error_rooted_title.
        awaitDialogWith(app.activity.getString(R.string.error_rooted_title));
        all.mTlTabLayout.getTabAt(1).select();
        awaitDialogWith("The last settlement is not available now");
        // Choosing the last settlement tab shows a message and leaves the pager on page 0.
        assertEquals(0, all.mVpViewPager.getCurrentItem());
    }

    @Test
    public void dailySalesSumApprovedSalesPerDay() {
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DATE, -2);
        sale("PS", 1250, "4111111111111111");
        sale("DQ", 750, null);
        sale("PS", 990, "5500000000000004");
        stored(2).status = "VOIDED";
        HashMap<String, String> earlier = new HashMap<>();
        // TxnDT is kept by sale(), so the host stores this CA sale two days back at 10:15:00.
        earlier.put("TxnDT", new SimpleDateFormat("yyyyMMdd").format(twoDaysAgo.getTime()) + "101500");
        sale("CA", 400, null, earlier);

        ((FragmentMainMenu) app.currentFragment()).rowDailySales.performClick();
        app.waitFor("the report", () -> app.currentFragment() instanceof FragmentDailySales);
        FragmentDailySales report = (FragmentDailySales) app.currentFragment();
        app.waitFor("today's sums", () -> report.pieChart.getData() != null && !app.activity.loadingDialog.isShowing());
        // total, count, then card, QR and other payments; the voided sale is left out
        assertEquals("[20.00, 2, 12.50, 7.50, 0.00]", texts(report.getView()).subList(1, 6).toString());

        report.btDate.performClick();
        DatePickerDialog picker = (DatePickerDialog) app.awaitDialog();
        // the report goes back seven days, today included
        Calendar sixDaysAgo = Calendar.getInstance();
        sixDaysAgo.add(Calendar.DATE, -6);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        // Only the day is compared, since the minimum date carries a time of day.
        assertEquals(day.format(sixDaysAgo.getTime()), day.format(new java.util.Date(picker.getDatePicker().getMinDate())));
        picker.updateDate(twoDaysAgo.get(Calendar.YEAR), twoDaysAgo.get(Calendar.MONTH), twoDaysAgo.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor("that day's sums", () -> texts(report.getView()).get(1).equals("4.00"));
        // The chosen day holds only the 4.00 cash sale, counted under other payments.
        assertEquals("[4.00, 1, 0.00, 0.00, 4.00]", texts(report.getView()).subList(1, 6).toString());
    }

    /** The app closes while the day's report loads; the request then fails with no screen left to tell. */
    @Test
    public void aDailySalesRequestFailingAfterTheAppClosedShowsNothing() {
        CountDownLatch asked = new CountDownLatch(1);
        // The latch is counted down once the host has the report request, so the app can be closed
        // while the request is still open.
        app.host.register("dailySalesReport", AppSession.heldUntilTheHostStops(asked));
        ((FragmentMainMenu) app.currentFragment()).rowDailySales.performClick();
        app.waitFor("the report", () -> app.currentFragment() instanceof FragmentDailySales);
        FragmentDailySales report = (FragmentDailySales) app.currentFragment();
        app.waitFor("the report requested", () -> asked.getCount() == 0);
        app.close();
        // The report fragment is detached once the app is closed.
        assertFalse(report.isAdded());
        long end = System.currentTimeMillis() + 2000;
        // waitFor is used as a two-second wait that keeps the app running, so the request's
        // failure has time to arrive.
        app.waitFor("the failed request", () -> System.currentTimeMillis() > end);
        assertNull(app.dialog());
    }

    // ---- the rules ----

    @Test
    public void refundIsCappedByWhatIsLeftOfTheOriginal() {
        sale("PS", 1250, "4111111111111111");
        settledByHost();
        // The first refund is sent straight through the session with the original's STAN and MRN,
        // and the host stores it as a second record.
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        // 5.00 refunded already, as the refund screens send it: 7.50 is left
        ApiResultHolder<?> first = session.requestPaymentAuthorization("20261216101500", new java.math.BigDecimal("5.00"), "458",
                session.getDeviceKey(), stored(0).get("STAN"), null, "3.15,101.71", null, null, "PS", PIN, stored(0).get("MRN"), null, null, null);
        app.waitFor("the first refund", first::isDone);
        assertEquals(2, app.host.state.transactions.size());

        openDetail(0).btnVoidRefund.performClick();
        app.waitFor("the card refund screen", () -> app.currentFragment() instanceof FragmentVisaRefund);
        FragmentVisaRefund refund = (FragmentVisaRefund) app.currentFragment();
        // the screen refuses more than the original
        type(refund.keyboardView, "9999");
        ok(awaitDialogWith(app.activity.getString(R.string.refund_input_error)));
        assertEquals("0.00", refund.tvRefundAmount.getText().toString());
        // the host refuses more than what is left
        type(refund.keyboardView, "1000");
        refund.btnRefundTransaction.performClick();
        confirmWithPin(PIN);
        Dialog refused = awaitDialogWith(app.activity.getString(R.string.lbl_transaction_status));
        // The host refuses with response code 13 and stores nothing, so the count stays at 2.
        assertTrue(message(refused), message(refused).contains("response code 13"));
        assertEquals(2, app.host.state.transactions.size());
    }

    @Test
    public void whatMayBeVoidedOrRefunded() {
        // Three cases: an unsettled approved sale, a voided one and a settled one.
        sale("PS", 1250, "4111111111111111");
        sale("PS", 600, "4111111111111111");
        stored(1).status = "VOIDED";
        sale("PS", 900, "5500000000000004");
        stored(2).settled = true;

        // a voided sale can be neither voided nor refunded
        assertFalse(openDetail(1).btnVoidRefund.isEnabled());
        back();
        // a settled sale is refunded
        openDetail(2).btnVoidRefund.performClick();
        app.waitFor("the card refund screen", () -> app.currentFragment() instanceof FragmentVisaRefund);
        back();
        // The first back leaves the refund screen for the detail and the second returns to the
        // history, where openDetail clicks again without the menu.
        back();
        // an unsettled one is voided
        openDetail(0).btnVoidRefund.performClick();
        app.waitFor("the void screen", () -> app.currentFragment() instanceof FragmentVoidTransaction);
    }

    /** Goes back one screen; a detail screen shown again loads its data first. */
    void back() {
        app.activity.onBackPressed();
        // Idling lets the back press finish before the current fragment is checked.
        app.idle();
        if (app.currentFragment() instanceof FragmentTransactionDetail) {
            // A detail screen shown again reloads its data, so it is waited for before callers
            // read it.
            app.waitFor("the detail's data", () -> ((FragmentTransactionDetail) app.currentFragment()).txnDetail != null);
        }
    }
}
