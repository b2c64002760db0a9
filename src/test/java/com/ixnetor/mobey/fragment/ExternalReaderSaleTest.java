package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.activity.AppSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hoststub.HostState;
import standin.DeviceStandIn;
import standin.ExternalReaderPeer;

/**
 * Sales by card on a phone through the external reader (Bluetooth), as a new user makes them: the
 * amount, Charge, the reader paired from there; a swiped card, a chip card with its PIN and a
 * tapped card each approved up to the receipt, and a card over the host's limit declined.
 */
// A sandbox of its own, as ExternalReaderTest's: the connected reader stays in the device layer's statics.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin.external.sale")
public class ExternalReaderSaleTest {
    AppSession app;

    @After
    public void close() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void cardsThroughTheReaderAreApprovedUpToTheHostsLimit() {
        BluetoothDevice reader = ExternalReaderTest.pairedReader();
        ExternalReaderPeer peer = ExternalReaderTest.readerWithKeys();
        app = AppSession.start();
        app.host.state.dataKeys.put(ExternalReaderTest.KSN.substring(0, 14), SaleScreens.KEY);
        SaleScreens screens = new SaleScreens(app);
        DeviceStandIn.Card swiped = new DeviceStandIn.Card("4761739001010119", "2912", DeviceStandIn.Entry.MAGSTRIPE);
        swiped.serviceCode = "101";
        DeviceStandIn.presentCard(swiped);
        screens.charge("500");
        app.waitFor("the scan", () -> app.currentFragment() instanceof FragPaymentConnectCardReader);
        ExternalReaderTest.scanFinds(app, reader, peer);
        assertEquals("121", approvedSale().get("POSEM"));

        SaleScreens.chipCardWithPin();
        screens.charge("1234");
        HostState.Txn chip = approvedSale();
        assertEquals("COT", chip.get("TxnTyp"));
        assertEquals("000000001308", chip.get("AmtTxn"));

        DeviceStandIn.presentCard(new DeviceStandIn.Card("5413330089010012", "2912", DeviceStandIn.Entry.CONTACTLESS));
        screens.charge("500");
        assertEquals("171", approvedSale().get("POSEM"));

        SaleScreens.chipCardWithPin();
        screens.charge("1000000");
        Dialog declined = screens.dialogWith("Transaction error");
        assertTrue(SaleScreens.texts(declined.getWindow().getDecorView()).contains("Request declined (response code 61)"));
        assertEquals(3, app.host.state.transactions.size());
    }

    /** Waits for the receipt of the sale the host approved last, then goes on to the sale screen; returns the sale. */
    HostState.Txn approvedSale() {
        app.waitFor("the receipt", () -> app.currentFragment() instanceof FragPaymentShowReceipt);
        HostState.Txn sale = app.host.state.transactions.get(app.host.state.transactions.size() - 1);
        assertEquals(sale.get("AuthIDResp"), ((FragPaymentShowReceipt) app.currentFragment()).args.getString("AuthIDResp"));
        shadowOf(app.activity).clickMenuItem(R.id.item_btnNext);
        app.waitFor("the sale screen", () -> app.currentFragment() instanceof FragmentPayment);
        return sale;
    }
}
