package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.finexuscards.yippiepos.R;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import hoststub.HostState;
import standin.DeviceStandIn;

/**
 * The receipt after an approved card sale: the merchant copy printed, the
 * customer copy on the cashier's Yes, and the e-receipt sent by e-mail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class ReceiptTest {
    SaleScreens screens;

    @Before
    public void setUp() {
        screens = new SaleScreens();
        SaleScreens.chipCardWithPin();
        screens.charge("1234");
        screens.waitFor("the receipt", () -> screens.app.currentFragment() instanceof FragPaymentShowReceipt);
        // Anything printed while reaching the receipt is dropped, so the tests see only what their
        // own clicks print.
        DeviceStandIn.clearPrintout();
    }

    @After
    public void tearDown() {
        screens.app.close();
    }

    @Test
    public void merchantCopyThenCustomerCopyPrint() {
        // The sale made in setUp is the host's first transaction, and its approval code must
        // appear on the merchant copy.
        HostState.Txn sale = screens.app.host.state.transactions.get(0);
        screens.click(screens.screen(), "Print receipt");
        Dialog prompt = screens.dialogWith("Print customer copy");
        // The merchant copy is read only after the customer-copy prompt has shown.
        List<String> merchantCopy = DeviceStandIn.printedText();
        assertTrue(merchantCopy.toString(), merchantCopy.contains("APPROVAL CODE " + sale.get("AuthIDResp")));
        assertTrue(merchantCopy.contains("TOTAL MYR 13.08"));
        assertTrue(merchantCopy.contains("Contact transaction. PIN Verified."));
        assertTrue(merchantCopy.contains("**** Merchant Copy ****"));
        assertTrue(merchantCopy.contains("VISA **** **** **** 0119"));
        // Clearing here keeps the merchant copy's lines out of the next read; otherwise its TOTAL
        // line alone would satisfy the customer-copy check.
        DeviceStandIn.clearPrintout();
        screens.click(prompt.getWindow().getDecorView(), "Yes");
        screens.waitFor("back on the sale screen", () -> screens.app.currentFragment() instanceof FragmentPayment);
        List<String> customerCopy = DeviceStandIn.printedText();
        assertTrue(customerCopy.contains("TOTAL MYR 13.08"));
        assertTrue(customerCopy.contains("**** Customer Copy ****"));
    }

    @Test
    public void eReceiptIsSentByEmail() {
        screens.click(screens.screen(), "Send receipt");
        Dialog send = screens.dialogWith("Send");
        // a P5L sends no SMS: the phone field and its country code are hidden with their row
        assertFalse("the SMS field shows", send.findViewById(R.id.edtPhoneNumber).isShown());
        assertFalse(send.findViewById(R.id.tv_phone_number_country_code).isShown());
        assertTrue(send.findViewById(R.id.edtEmailAddress).isShown());
        ((EditText) send.findViewById(R.id.edtEmailAddress)).setText("buyer@example.com");
        screens.click(send.getWindow().getDecorView(), "Send");
        screens.dialogWith("Send receipt success");
        // The host's last record is the newest request it received, which here is the e-receipt
        // send.
        Map<String, String> sent = screens.app.host.state.records.get(screens.app.host.state.records.size() - 1);
        assertEquals("sendEReceipt", sent.get("endpoint"));
        assertEquals("buyer@example.com", sent.get("CustEmail"));
        assertEquals(screens.app.host.state.transactions.get(0).get("MRN"), sent.get("MRN"));
    }

    @Test
    public void anInvalidEmailBesideAValidPhoneNumberIsNotSent() {
        // a phone shows the SMS row
        ShadowBuild.setModel("Pixel");
        // The model was switched before the dialog opens, so the dialog is built with its SMS row
        // shown.
        screens.click(screens.screen(), "Send receipt");
        Dialog send = screens.dialogWith("Send");
        EditText email = send.findViewById(R.id.edtEmailAddress);
        email.setText("buyer@");
        ((EditText) send.findViewById(R.id.edtPhoneNumber)).setText("123456789");
        screens.click(send.getWindow().getDecorView(), "Send");
        // The dialog still showing with the error set shows that a valid phone number does not
        // carry an invalid e-mail through.
        assertNotNull("the invalid e-mail lost its error", email.getError());
        assertTrue(send.isShowing());
    }
}
