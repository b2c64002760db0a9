package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.ListView;

import com.fentavel.base.SmartPosJni;
import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.activity.AppSession;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import standin.DeviceStandIn;
import standin.SmartPosLibrary;
import unnamed.ApiResultHolder;
import unnamed.BaseOctets;
import unnamed.MerchantSession;
import unnamed.PosDeviceInit;
import unnamed.PrinterController;
import unnamed.SessionStore;

/**
 * A Z91 terminal from the app's start: the terminal SDK's library (libSmartPosJni, stood in for by
 * standin.SmartPosLibrary) brings up the secure processor and reads its firmware, and the built-in
 * printer prints a receipt from the transaction detail. The Z91 reads cards through the external
 * reader (DefaultReaderConfig: MPOS), not through this library.
 */
@RunWith(RobolectricTestRunner.class)
// Robolectric instruments SmartPosJni: its System.loadLibrary is skipped and its native methods
// are linked to the library stand-in by NativeLink, as the JVM links those of a loaded library.
@Config(instrumentedPackages = "com.fentavel.base", shadows = Z91TerminalTest.NativeLink.class)
public class Z91TerminalTest {
    /** Links the native methods of SmartPosJni that the app calls to the library stand-in. */
    @Implements(SmartPosJni.class)
    public static class NativeLink {
        @Implementation
        protected int sdkSysInitialize(byte type) {
            return SmartPosLibrary.sdkSysInitialize(type);
        }

        @Implementation
        protected int sdkSetUartSpeed(int speed) {
            return SmartPosLibrary.sdkSetUartSpeed(speed);
        }

        @Implementation
        protected int sdkSysFirmwareVer(byte[] out) {
            return SmartPosLibrary.sdkSysFirmwareVer(out);
        }

        @Implementation
        protected int sdkPrnStatus() {
            return SmartPosLibrary.sdkPrnStatus();
        }
    }

    AppSession app;

    @Before
    public void setUp() {
        ShadowBuild.setModel("Z91");
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "Z91_V2.3.1");
        // a new start of the terminal and of the app's process
        SmartPosLibrary.powerUp();
        SmartPosLibrary.processorSpeed = SmartPosLibrary.DEFAULT_SPEED;
        PosDeviceInit.isZ91Model = false;
        DeviceStandIn.setPaperOut(false);
        DeviceStandIn.clearPrintout();
    }

    @After
    public void close() {
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void startUpInitializesTheTerminalAndItsPrinter() {
        app = AppSession.startAtLogin();
        app.waitFor("the terminal's firmware", () -> PosDeviceInit.isZ91Model);
        assertEquals(2, SmartPosLibrary.deviceType());
        assertEquals(PrinterController.PrinterStatus.READY, BaseOctets.getPrinterController().getPrinterStatus());
    }

    @Test
    public void printerInitializedAgainReportsSuccess() throws Exception {
        app = AppSession.startAtLogin();
        app.waitFor("the terminal's firmware", () -> PosDeviceInit.isZ91Model);
        // the start initialized the printer once already
        ApiResultHolder<Boolean> result = BaseOctets.getPrinterController()
                .initialize(app.activity.getApplicationContext(), app.activity.getApplication());
        app.waitFor("the printer initialized", result::isDone);
        assertEquals(Boolean.TRUE, result.get());
    }

    @Test
    public void twoSettlementsPrintedAtOnceComeOutOneAfterTheOther() {
        app = AppSession.startAtLogin();
        app.waitFor("the terminal's firmware", () -> PosDeviceInit.isZ91Model);
        SaleScreens.printTwoSettlements();
        SaleScreens.assertPrintedOneAfterTheOther(app);
    }

    @Test
    public void processorOnAnotherSpeedIsFoundByTheStart() {
        SmartPosLibrary.processorSpeed = 230400;
        app = AppSession.startAtLogin();
        app.waitFor("the terminal's firmware", () -> PosDeviceInit.isZ91Model);
        assertEquals(230400, SmartPosLibrary.linkSpeed());
    }

    @Test
    public void receiptReprintsOnTheBuiltInPrinterOnceItHasPaper() throws Exception {
        app = AppSession.start();
        app.activity.onBackPressed();
        app.waitFor("the main menu", () -> app.currentFragment() instanceof FragmentMainMenu);
        JSONObject sale = sale(1250, "4111111111111111");
        ((FragmentMainMenu) app.currentFragment()).rowTransactionHistory.performClick();
        app.waitFor("the history", () -> app.currentFragment() instanceof FragmentTransactionHistory);
        ListView list = ((FragmentTransactionHistory) app.currentFragment()).listTransactionView;
        app.waitFor("the sale listed", () -> list.getAdapter().getCount() == 1 && !app.activity.loadingDialog.isShowing());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        app.waitFor("the detail", () -> app.currentFragment() instanceof FragmentTransactionDetail
                && ((FragmentTransactionDetail) app.currentFragment()).txnDetail != null);

        DeviceStandIn.setPaperOut(true);
        shadowOf(app.activity).clickMenuItem(R.id.item_vertDots);
        assertEquals("Printer error", app.dialogMessage());
        assertTrue(DeviceStandIn.printedText().isEmpty());

        DeviceStandIn.setPaperOut(false);
        app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        app.waitFor("the receipt printed", () -> !DeviceStandIn.printedText().isEmpty());
        String printed = String.join("\n", DeviceStandIn.printedText());
        assertTrue(printed, printed.contains("12.50") && printed.contains(sale.getString("AuthIDResp")));
    }

    /** A card sale as the sale screens send it, through the app's host client; returns the reply. */
    JSONObject sale(long amount, String pan) throws Exception {
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        HashMap<String, String> fields = new HashMap<>();
        fields.put("PymtTyp", "STX");
        fields.put("ServCde", "PS");
        fields.put("CrcyTxn", "458");
        fields.put("AmtTxn", String.format("%012d", amount));
        fields.put("MRN", session.getDeviceKey());
        fields.put("PAN", pan);
        ApiResultHolder<?> reply = session.submitRequest(fields);
        app.waitFor("the sale's reply", reply::isDone);
        return (JSONObject) reply.get();
    }
}
