package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hoststub.HostState;
import hoststub.PaymentHostStub;
import standin.DeviceStandIn;
import unnamed.EncryptedPreferences;
import unnamed.PaymentHostClient;

/**
 * Sale by card on a P5L from the app's start: the amount typed on the sale
 * screen, Charge, the card read by the terminal, the host's answer, and the receipt screen or
 * the error the cashier sees.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class CardSaleTest {
    /**
     * A fresh session per test; tests that need other host settings close it and replace it.
     */
    SaleScreens screens;

    @Before
    public void setUp() {
        screens = new SaleScreens();
    }

    @After
    public void tearDown() {
        screens.app.close();
    }

    HostState.Txn onlyTransaction() {
        // Asserts exactly one transaction on every call, so a test calling this twice checks the
        // count twice.
        assertEquals(1, screens.app.host.state.transactions.size());
        return screens.app.host.state.transactions.get(0);
    }

    void awaitReceipt() {
        screens.waitFor("the receipt", () -> screens.app.currentFragment() instanceof FragPaymentShowReceipt);
    }

    @Test
    public void chipCardWithPinIsApprovedAndTheReceiptShows() {
        SaleScreens.chipCardWithPin();
        screens.charge("1234");
        awaitReceipt();
        HostState.Txn sale = onlyTransaction();
        // 12.34 and 6% GST (0.74)
        assertEquals("000000001308", sale.get("AmtTxn"));
        assertEquals("APPROVED", sale.status);
        assertEquals("COT", sale.get("TxnTyp"));
        assertEquals("STX", sale.get("PymtTyp"));
        FragPaymentShowReceipt receipt = (FragPaymentShowReceipt) screens.app.currentFragment();
        // The receipt shows the authorisation ID the host issued for this sale.
        assertEquals(sale.get("AuthIDResp"), receipt.args.getString("AuthIDResp"));
        assertEquals("MYR 13.08", receipt.args.getString("Amount"));
        // Online PIN: no signature is asked for.
        assertTrue(receipt.signatureSkipped);
    }

    @Test
    public void contactlessCardIsApproved() {
        DeviceStandIn.presentCard(new DeviceStandIn.Card("5413330089010012", "2912", DeviceStandIn.Entry.CONTACTLESS));
        screens.charge("500");
        awaitReceipt();
        assertEquals("CLT", onlyTransaction().get("TxnTyp"));
        assertEquals("071", onlyTransaction().get("POSEM"));
    }

    @Test
    public void aReplyWithoutACardBrandKeepsTheMerchantsBrand() {
        // The session from setUp is closed first so two sessions are never open at once.
        screens.app.close();
        screens = new SaleScreens(state -> state.cardBrandPref = "MD");
        DeviceStandIn.presentCard(new DeviceStandIn.Card("5413330089010012", "2912", DeviceStandIn.Entry.CONTACTLESS));
        screens.charge("500");
        awaitReceipt();
        // The host's reply names no card brand, so the brand set before the sale stays stored.
        assertEquals("MD", EncryptedPreferences.getCardBrand());
    }

    @Test
    public void swipedCardIsApproved() {
        DeviceStandIn.Card card = new DeviceStandIn.Card("4761739001010119", "2912", DeviceStandIn.Entry.MAGSTRIPE);
        card.serviceCode = "101";
        DeviceStandIn.presentCard(card);
        screens.charge("500");
        awaitReceipt();
        assertEquals("021", onlyTransaction().get("POSEM"));
        // the card's own last digits, which the host reads from the encrypted track
        assertEquals("0119", ((FragPaymentShowReceipt) screens.app.currentFragment()).args.getString("PAN"));
    }

    @Test
    public void amountOverTheHostLimitIsDeclined() {
        SaleScreens.chipCardWithPin();
        // "1000000" is 10000.00, over the host stub's limit.
        screens.charge("1000000");
        Dialog declined = screens.dialogWith("Transaction error");
        assertTrue(SaleScreens.texts(declined.getWindow().getDecorView()).contains("Request declined (response code 61)"));
        // A declined sale leaves no transaction on the host.
        assertTrue(screens.app.host.state.transactions.isEmpty());
    }

    @Test
    public void aSaleTheHostFailsToAnswerIsReversed() {
        PaymentHostStub.Endpoint authorize = screens.app.host.endpoint("paymentAuthorization");
        List<String> received = Collections.synchronizedList(new ArrayList<String>());
        // The handler fails every payment except a reversal, which it passes to the stub's own
        // handler so the reversal is recorded as handled.
        screens.app.host.register("paymentAuthorization", request -> {
            received.add(request.get("PymtTyp") + " " + request.get("MRN"));
            if (!"REV".equals(request.get("PymtTyp"))) {
                throw new IllegalStateException("the host fails");
            }
            return authorize.handle(request);
        });
        SaleScreens.chipCardWithPin();
        screens.charge("1234");
        screens.dialogWith("Transaction error");
        screens.waitFor("the reversal confirmed", PaymentHostClient.pendingReversals::isEmpty);
        // The first request received is the sale, recorded as "STX <MRN>".
        String sale = received.get(0);
        assertTrue(sale, sale.startsWith("STX "));
        // substring(4) drops "STX " to leave the sale's MRN, which the reversal must carry.
        assertTrue(received.toString(), received.contains("REV " + sale.substring(4)));
        assertTrue(screens.app.host.state.transactions.isEmpty());
    }

    @Test
    public void aSaleThePrimaryHostCannotTakeIsNotResentToTheBackup() {
        // Only the primary host is marked down; the backup still answers.
        screens.app.host.setDown("pos00.payhosts.example", true);
        SaleScreens.chipCardWithPin();
        screens.charge("1234");
        screens.dialogWith("Transaction error");
        screens.waitFor("the reversal confirmed", PaymentHostClient.pendingReversals::isEmpty);
        List<String> payments = new ArrayList<>();
        for (String path : screens.app.host.served) {
            if (path.endsWith("/paymentAuthorization")) {
                // Each served path begins with the host name, so the text before the first '/'
                // names the host that took the request.
                payments.add(path.substring(0, path.indexOf('/')));
            }
        }
        // the sale to the primary, then only its reversal to the backup: the sale is not resent
        assertEquals("[pos00.payhosts.example, pos10.payhosts.example]", payments.toString());
        assertTrue(screens.app.host.state.transactions.isEmpty());
    }

    @Test
    public void zeroAmountIsRefused() {
        // With nothing typed the total is zero, and the sale is refused before any card is read.
        screens.charge("");
        screens.dialogWith("Total amount must be greater than zero");
        assertTrue(screens.app.currentFragment() instanceof FragmentPayment);
    }
}
