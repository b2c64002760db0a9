package com.ixnetor.mobey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.finexuscards.yippiepos.R;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;
import com.google.gson.JsonObject;
import com.ixnetor.mobey.fragment.FragmentPayment;

import hoststub.PaymentHostStub;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.MdbBoardStandIn;
import standin.Tlv;
import standin.UsbSerialPeer;
import unnamed.MiniMenuEvent;
import unnamed.MobeyUtils;
import unnamed.SessionStore;

/**
 * Vending modes, driven by the vending machine: RHE over a USB serial cable (#S1 start selection,
 * #S2 selection status, #S3 paid, #C2 availability) and VMC over the MDB board (cashless reader
 * commands).
 */
@RunWith(RobolectricTestRunner.class)
public class KioskVendingTest {
    private static final MdbBoardStandIn BOARD = new MdbBoardStandIn();

    @After
    public void tearDown() {
        KioskRun.closeScreen();
        UsbSerialPeer.reset();
    }

    private static PaymentHostStub host() {
        return KioskRun.session.host;
    }

    /** Whether the host stand-in served a request to the endpoint of this name. */
    private static boolean served(String endpoint) {
        synchronized (host().served) {
            return host().served.stream().anyMatch(path -> path.endsWith("/" + endpoint));
        }
    }

    /** The machine's reply to a command: the command name, the status byte, the checksum. */
    private static byte[] reply(String command, int status) {
        byte[] frame = (command + "  ").getBytes();
        frame[3] = (byte) status;
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[4] = (byte) sum;
        return frame;
    }

    /** What the app wrote to the machine (hex), once length bytes or the time is up; the app runs meanwhile. */
    private static String wrote(UsbSerialPeer machine, int length, long timeoutMs) throws InterruptedException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + timeoutMs;
        while (data.size() < length && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            data.writeBytes(machine.take(length - data.size(), 20));
        }
        return Tlv.hex(data.toByteArray());
    }

    /** The vending machine on an FTDI USB serial cable. */
    private static UsbSerialPeer attachMachine() {
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(device, "mVendorId", 0x0403);
        ReflectionHelpers.setField(device, "mProductId", 0x6001);
        UsbManager usbManager = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
        return UsbSerialPeer.of(device.getDeviceName()).attach();
    }

    private ActivityRheApiMode startRhe(String autoVoid) throws Exception {
        attachMachine();
        ActivityRheApiMode rhe = KioskRun.startKiosk("APP2APP_MODE_TYPE_RHE", ActivityRheApiMode.class, false, autoVoid);
        KioskRun.await("the serial link", () -> rhe.connected);
        return rhe;
    }

    /** Selection 5 is bought for 2.50 and paid by card: #C2, #S1, #S2 waiting for payment, paid. */
    private ActivityRheApiMode buyAndPay(ActivityRheApiMode rhe, UsbSerialPeer machine) throws Exception {
        rhe.idleScreenFragment.getView().findViewById(R.id.MiniMenuIdleScreenLayout).performClick();
        assertEquals("23433298", wrote(machine, 4, 5000));
        byte[] availability = new byte[20];
        System.arraycopy("#C2".getBytes(), 0, availability, 0, 3);
        availability[3] = (byte) 0x08;
        machine.send(availability);
        KioskRun.await("the grid", () -> rhe.currentFragment == rhe.gridViewFragment);

        MiniMenuItem item = new MiniMenuItem();
        item.setId("5");
        item.setName("Cola");
        item.setUnitPrice(250);
        MiniMenuEvent pay = new MiniMenuEvent("ACTION_MAKE_PAYMENT");
        pay.amount = 250;
        pay.items = new ArrayList<>();
        pay.items.add(item);
        EventBus.getDefault().post(pay);
        assertEquals("23533105AC", wrote(machine, 5, 5000));
        machine.send(reply("#S1", 0x01));
        assertEquals("235332A8", wrote(machine, 4, 5000));
        machine.send(reply("#S2", 0x01));

        ShadowActivity shadow = shadowOf(rhe);
        KioskRun.await("the payment options", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent options = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ActivityPaymentOption.class.getName(), options.getComponent().getClassName());
        shadow.receiveResult(options, Activity.RESULT_OK, new Intent().putExtra("PaymentMethod", "01"));
        Intent payment = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ActivityKioskModeHttpPayment.class.getName(), payment.getComponent().getClassName());

        JsonObject approved = new JsonObject();
        approved.addProperty("ResultCode", "0");
        approved.addProperty("RespCd", "00");
        approved.addProperty("TxnID", "VM1");
        approved.addProperty("MRN", "VM1");
        approved.addProperty("TxnDTTime", "20260101120000");
        approved.addProperty("STAN", "000101");
        approved.addProperty("HTR", "H1");
        // The payment screen's sale leaves the terminal's location behind, as it does on a device.
        SessionStore.INSTANCE.put("3.1000000,101.7000000", "GPSLOCATION");
        shadow.receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("Data", approved.toString()));
        // #S3 "already paid" for selection 5, then the delivery is followed with #S2.
        assertEquals("235333050000AE", wrote(machine, 7, 5000));
        machine.send(reply("#S3", 0x01));
        assertEquals("235332A8", wrote(machine, 4, 5000));
        return rhe;
    }

    @Test
    public void rhePaidItemDeliveredIsReportedAsProductSale() throws Exception {
        ActivityRheApiMode rhe = startRhe("N");
        UsbSerialPeer machine = UsbSerialPeer.of("/dev/bus/usb/001/002");
        buyAndPay(rhe, machine);
        machine.send(reply("#S2", 0x04));
        KioskRun.await("the product sale report", () -> served("updateProductSale"));
        Map<String, String> sale = host().state.records.get(host().state.records.size() - 1);
        assertEquals("5,1,250,250", sale.get("PrdLst"));
        assertEquals("H1", sale.get("HTR"));
        assertFalse(served("paymentAuthorization"));
    }

    @Test
    public void rheFailedDeliveryIsVoidedAndReported() throws Exception {
        ActivityRheApiMode rhe = startRhe("Y");
        UsbSerialPeer machine = UsbSerialPeer.of("/dev/bus/usb/001/002");
        buyAndPay(rhe, machine);
        machine.send(reply("#S2", 0x03));
        KioskRun.await("the void", () -> served("paymentAuthorization"));
        KioskRun.await("the problem report", () -> served("reportProblem"));
        assertFalse(served("updateProductSale"));
    }

    @Test
    public void rheSelectionRefusedByTheMachineGoesNoFurther() throws Exception {
        ActivityRheApiMode rhe = startRhe("N");
        UsbSerialPeer machine = UsbSerialPeer.of("/dev/bus/usb/001/002");
        MiniMenuItem item = new MiniMenuItem();
        item.setId("5");
        MiniMenuEvent pay = new MiniMenuEvent("ACTION_MAKE_PAYMENT");
        pay.items = new ArrayList<>();
        pay.items.add(item);
        EventBus.getDefault().post(pay);
        assertEquals("23533105AC", wrote(machine, 5, 5000));
        // A frame split over two reads is put back together; status 00 is a refusal.
        byte[] refused = reply("#S1", 0x00);
        machine.send(new byte[]{refused[0], refused[1]});
        machine.send(new byte[]{refused[2], refused[3], refused[4]});
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("", wrote(machine, 1, 300));
        assertNull(shadowOf(rhe).peekNextStartedActivityForResult());
    }

    @Test
    public void vmcOverSerialSetsUpTheReaderAndApprovesAPaidVend() throws Exception {
        UsbSerialPeer machine = attachMachine();
        MobeyUtils.getDefaultPreferences().edit().putString("SCALE_FACTOR", "01").commit();
        ActivityKioskModeVmc vmc = KioskRun.startKiosk("APP2APP_MODE_TYPE_VMC", ActivityKioskModeVmc.class, false);
        KioskRun.await("the serial link", () -> vmc.connected);
        machine.send(Tlv.bytes("10"));
        assertEquals("00", wrote(machine, 1, 5000));
        machine.send(Tlv.bytes("110003010100"));
        assertEquals("0101145801" + "02FF05", wrote(machine, 8, 5000));
        machine.send(Tlv.bytes("1401"));
        KioskRun.await("the reader enabled", () -> vmc.readerEnabled);
        vmc.btnBeginSession.performClick();
        assertEquals("03FFFF", wrote(machine, 3, 5000));

        machine.send(Tlv.bytes("130000960007"));
        ShadowActivity shadow = shadowOf(vmc);
        KioskRun.await("the payment screen", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent payment = shadow.getNextStartedActivityForResult().intent;
        assertTrue(payment.getStringExtra("data").contains("\"AmtTxn\":\"150\""));
        JsonObject approved = new JsonObject();
        approved.addProperty("ResultCode", "0");
        approved.addProperty("RespCd", "00");
        shadow.receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("Data", approved.toString()));
        assertEquals("050096", wrote(machine, 3, 5000));
        machine.send(Tlv.bytes("1304"));
        assertEquals("07", wrote(machine, 1, 5000));
    }

    private ActivityKioskModeVmcP5L startVmc() throws Exception {
        MobeyUtils.getDefaultPreferences().edit().putString("SCALE_FACTOR", "01").commit();
        Intent service = new Intent(MdbBoardStandIn.ACTION).setPackage(MdbBoardStandIn.PACKAGE);
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindServiceForIntent(service, new ComponentName(MdbBoardStandIn.PACKAGE, "MdbService"), BOARD);
        ActivityKioskModeVmcP5L vmc = KioskRun.startKiosk("APP2APP_MODE_TYPE_VMC_P5L", ActivityKioskModeVmcP5L.class, false, "Y");
        KioskRun.await("the MDB raw channel", BOARD::hasRawListener);
        return vmc;
    }

    private static String next() throws InterruptedException {
        String frame = BOARD.nextFromReader(5000);
        assertNotNull(frame);
        return frame;
    }

    @Test
    public void vmcVendIsPaidApprovedAndItsSessionEnded() throws Exception {
        ActivityKioskModeVmcP5L vmc = startVmc();
        BOARD.vmcSends("10");
        KioskRun.await("reset", () -> vmc.mdbState == ActivityKioskModeVmcP5L.MdbState.Inactive);
        BOARD.vmcSends("110003010100");
        assertEquals("0101145801" + "02FF05", next());
        BOARD.vmcSends("1401");
        KioskRun.await("enabled", () -> vmc.mdbState == ActivityKioskModeVmcP5L.MdbState.Enabled);
        vmc.btnBeginSession.performClick();
        assertEquals("03FFFF", next());

        // Item 7 at 0x0096 scaled by 01: 1.50.
        BOARD.vmcSends("130000960007");
        ShadowActivity shadow = shadowOf(vmc);
        KioskRun.await("the payment screen", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent payment = shadow.getNextStartedActivityForResult().intent;
        assertTrue(payment.getBooleanExtra("isFromVmc", false));
        assertTrue(payment.getStringExtra("data").contains("\"AmtTxn\":\"150\""));
        // The VMC may not start another vend meanwhile.
        BOARD.vmcSends("130000960007");
        assertEquals("06", next());

        JsonObject approved = new JsonObject();
        approved.addProperty("ResultCode", "0");
        approved.addProperty("RespCd", "00");
        approved.addProperty("PaymentScheme", "VI");
        shadow.receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("Data", approved.toString()));
        assertEquals("050096", next());
        BOARD.vmcSends("1302");
        BOARD.vmcSends("1304");
        assertEquals("07", next());
        KioskRun.await("enabled again", () -> vmc.mdbState == ActivityKioskModeVmcP5L.MdbState.Enabled);
        assertEquals(vmc.getString(R.string.select_item_on_vm), vmc.tvGuide.getText().toString());
    }

    @Test
    public void vmcDeclinedPaymentDeniesTheVendAndFailedVendIsVoided() throws Exception {
        ActivityKioskModeVmcP5L vmc = startVmc();
        BOARD.vmcSends("1401");
        KioskRun.await("enabled", () -> vmc.mdbState == ActivityKioskModeVmcP5L.MdbState.Enabled);
        vmc.beginSession();
        assertEquals("03FFFF", next());
        BOARD.vmcSends("130000960007");
        ShadowActivity shadow = shadowOf(vmc);
        KioskRun.await("the payment screen", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent payment = shadow.getNextStartedActivityForResult().intent;
        JsonObject declined = new JsonObject();
        declined.addProperty("ResultCode", "4");
        declined.addProperty("RespCd", "51");
        shadow.receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("Data", declined.toString()));
        assertEquals("06", next());

        BOARD.vmcSends("130000960007");
        KioskRun.await("the payment screen", () -> shadow.peekNextStartedActivityForResult() != null);
        payment = shadow.getNextStartedActivityForResult().intent;
        JsonObject approved = new JsonObject();
        approved.addProperty("ResultCode", "0");
        approved.addProperty("RespCd", "00");
        approved.addProperty("PaymentScheme", "VI");
        approved.addProperty("MRN", "VM2");
        shadow.receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("Data", approved.toString()));
        assertEquals("050096", next());
        // The machine could not deliver: the card payment is voided.
        BOARD.vmcSends("1303");
        KioskRun.await("the void", () -> served("paymentAuthorization"));
    }

    @Test
    public void vmcFramesTooShortOrUnknownAreRefused() throws Exception {
        ActivityKioskModeVmcP5L vmc = startVmc();
        BOARD.vmcSends("1401");
        KioskRun.await("enabled", () -> vmc.mdbState == ActivityKioskModeVmcP5L.MdbState.Enabled);
        // A vend request without price and item is denied; a SETUP without data and an unknown
        // command are answered with nothing.
        BOARD.vmcSends("130000");
        assertEquals("06", next());
        BOARD.vmcSends("1100");
        BOARD.vmcSends("99");
        assertNull(BOARD.nextFromReader(300));
        assertEquals(ActivityKioskModeVmcP5L.MdbState.SessionIdle, vmc.mdbState);
    }

    /** The screen's view of the dialog fragment shown under this tag. */
    private static View dialogView(androidx.appcompat.app.AppCompatActivity screen, String tag) throws InterruptedException {
        KioskRun.await(tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void plainVmcIsChosenThroughItsSettingsDialogAndAFailedPaymentEndsInTheCancelDialog() throws Exception {
        UsbSerialPeer machine = attachMachine();
        AppSession app = KioskRun.session = AppSession.start();
        app.waitFor("the landing screen", () -> app.currentFragment() instanceof FragmentPayment);
        app.activity.onBackPressed();
        app.waitFor("the main menu", () -> app.activity.findViewById(R.id.rowSetting) != null);
        app.activity.findViewById(R.id.rowSetting).performClick();
        app.waitFor("the settings", () -> app.activity.findViewById(R.id.btn_app2app_mode) != null);
        app.activity.findViewById(R.id.btn_app2app_mode).performClick();
        app.waitFor("the app-to-app settings", () -> app.activity.findViewById(R.id.rd_vmc) != null);
        app.activity.findViewById(R.id.btn_switch_arm).performClick();
        ((EditText) app.activity.findViewById(R.id.txt_qr_payment_time)).setText("90");
        ((EditText) app.activity.findViewById(R.id.txt_scale_factor)).setText("01");
        // Plain VMC asks for its settings; the cable it names (RS232 by default) picks the mode.
        app.activity.findViewById(R.id.rd_vmc).performClick();
        Dialog settings = app.awaitDialog();
        settings.findViewById(R.id.rdCancelInsYes).performClick();
        while (shadowOf(app.activity).getNextStartedActivity() != null) {
        }
        settings.findViewById(R.id.btn_yes).performClick();
        app.idle();
        ActivityKioskModeVmc vmc = KioskRun.next(KioskRun.next(app.activity, SplashScreen.class), ActivityKioskModeVmc.class);
        KioskRun.await("the serial link", () -> vmc.connected);

        machine.send(Tlv.bytes("130000960007"));
        ShadowActivity shadow = shadowOf(vmc);
        KioskRun.await("the payment screen", () -> shadow.peekNextStartedActivityForResult() != null);
        JsonObject declined = new JsonObject();
        declined.addProperty("ResultCode", "4");
        declined.addProperty("RespCd", "51");
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("Data", declined.toString()));
        assertEquals("06", wrote(machine, 1, 5000));
        dialogView(vmc, "DialogPaymentResult").findViewById(R.id.btn_dismiss).performClick();
        ShadowLooper.idleMainLooper();
        View cancel = dialogView(vmc, "DialogMDBCancelSales");
        assertEquals(vmc.getString(R.string.transaction_failed), ((TextView) cancel.findViewById(R.id.dialog_title)).getText().toString());
        cancel.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(vmc.getSupportFragmentManager().findFragmentByTag("DialogMDBCancelSales"));
    }
}
