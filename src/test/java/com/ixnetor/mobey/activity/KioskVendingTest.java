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

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.finexuscards.yippiepos.R;
import com.google.gson.JsonObject;
import com.ixnetor.mobey.fragment.FragmentPayment;

import hoststub.HostState;
import hoststub.PaymentHostStub;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.MdbBoardStandIn;
import standin.Tlv;
import standin.UsbSerialPeer;
import unnamed.MiniMenuItemAdapter;
import unnamed.MobeyUtils;

/**
 * Vending modes, driven by the vending machine: RHE over a USB serial cable (#S1 start selection,
 * #S2 selection status, #S3 paid, #C2 availability) and VMC over the MDB board (cashless reader
 * commands).
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: BaseActivity and the reader take Build.MODEL once, when they load.
@Config(instrumentedPackages = "standin.DeviceStandIn")
public class KioskVendingTest {
    private static final MdbBoardStandIn BOARD = new MdbBoardStandIn();

    /** The vending modes run on a P5L terminal, whose card reader takes the card of a payment. */
    @Before
    public void setUp() {
        // This runs before every test, so the model is in place before startKiosk loads any screen
        // class.
        ShadowBuild.setModel("P5L");
    }

    @After
    public void tearDown() {
        // closeScreen ignores close failures and still closes the session, so a test that failed
        // midway leaves no running screen behind.
        KioskRun.closeScreen();
        // Resets the serial peers attached by attachMachine, so the next test starts without them.
        UsbSerialPeer.reset();
    }

    /**
     * Valid only after startKiosk, or after a test sets KioskRun.session itself; before that the
     * session is null.
     */
    private static PaymentHostStub host() {
        return KioskRun.session.host;
    }

    /** Whether the host stand-in served a request to the endpoint of this name. */
    private static boolean served(String endpoint) {
        // The app's threads may append to the served list during the check, so the stream runs
        // under the list's lock. Matching on the path suffix lets any base path count.
        synchronized (host().served) {
            return host().served.stream().anyMatch(path -> path.endsWith("/" + endpoint));
        }
    }

    /** The machine's reply to a command: the command name, the status byte, the checksum. */
    private static byte[] reply(String command, int status) {
        // Two spaces pad the three-character command to five bytes. Byte 3 is then overwritten
        // with the status and byte 4 with the checksum.
        byte[] frame = (command + "  ").getBytes();
        frame[3] = (byte) status;
        // The checksum is the low byte of the sum of bytes 0 to 3. For reply("#S1", 0x01) this is
        // 0x23 + 0x53 + 0x31 + 0x01 = 0xA8, giving the frame 23 53 31 01 A8.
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
        // Reads in short slices and idles the main looper between them, so the app's posted work
        // can produce the bytes being waited for.
        while (data.size() < length && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            data.writeBytes(machine.take(length - data.size(), 20));
        }
        // Whatever arrived is returned even if it is short of length, so a caller can assert "" to
        // show that nothing was written.
        return Tlv.hex(data.toByteArray());
    }

    /** The vending machine on an FTDI USB serial cable. */
    private static UsbSerialPeer attachMachine() {
        // UsbDevice has no public setters, so the name and the FTDI vendor and product ids are set
        // by reflection. The name must match the path the tests pass to UsbSerialPeer.of.
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(device, "mVendorId", 0x0403);
        ReflectionHelpers.setField(device, "mProductId", 0x6001);
        UsbManager usbManager = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        // The second argument grants permission for the device, so the app can open it without a
        // permission prompt.
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
        return UsbSerialPeer.of(device.getDeviceName()).attach();
    }

    /** The RHE mode, for a merchant whose catalogue holds Choc Bar (id 12) at 3.80. */
    private ActivityRheApiMode startRhe(String autoVoid) throws Exception {
        // The machine is attached before the kiosk starts, so the RHE screen finds the cable when
        // it connects.
        attachMachine();
        // The catalogue row gives id 12, category, name, a 12-digit price (000000000380 is 3.80)
        // and Y for active. Passing false for is2 saves kiosk mode on rather than the second mode.
        ActivityRheApiMode rhe = KioskRun.startKiosk("APP2APP_MODE_TYPE_RHE", ActivityRheApiMode.class, false, autoVoid,
                new String[] {"12", "Snacks", "Choc Bar", "000000000380", "Y"});
        ThirdAppTest.provisionTerminal(KioskRun.session);
        // The steps below write to the machine only once the screen reports its serial link as
        // connected.
        KioskRun.await("the serial link", () -> rhe.connected);
        return rhe;
    }

    /**
     * The customer orders Choc Bar on the app's screens: a tap on the idle screen (#C2, every
     * selection available), the item in the grid, Payment, then Proceed on the summary; the machine
     * is asked to start selection 12 (#S1).
     */
    private static void order(ActivityRheApiMode rhe, UsbSerialPeer machine) throws Exception {
        // A tap on the idle screen makes the app send a four-byte query, which the assertion that
        // follows checks.
        rhe.idleScreenFragment.getView().findViewById(R.id.MiniMenuIdleScreenLayout).performClick();
        assertEquals("23433298", wrote(machine, 4, 5000));
        // The 20-byte reply holds "#C2" in bytes 0 to 2 and 0xFF in bytes 3 to 18, and leaves byte
        // 19 at zero.
        byte[] availability = new byte[20];
        System.arraycopy("#C2".getBytes(), 0, availability, 0, 3);
        Arrays.fill(availability, 3, 19, (byte) 0xFF);
        machine.send(availability);
        KioskRun.await("the grid", () -> rhe.gridViewFragment.isResumed());
        RecyclerView items = rhe.gridViewFragment.getView().findViewById(R.id.recyclerMiniMenu);
        ((MiniMenuItemAdapter.CategoryViewHolder) items.findViewHolderForAdapterPosition(0)).grid.getChildAt(0).performClick();
        rhe.gridViewFragment.getView().findViewById(R.id.btn_payment).performClick();
        KioskRun.await("the summary", () -> rhe.summaryFragment.isResumed());
        // The summary total comes from the catalogue price 000000000380.
        assertEquals("3.80", ((TextView) rhe.summaryFragment.getView().findViewById(R.id.totalAmount)).getText().toString());
        rhe.summaryFragment.getView().findViewById(R.id.btn_payment).performClick();
        // Proceed makes the app write a five-byte frame for selection 12.
        assertEquals("2353310CB3", wrote(machine, 5, 5000));
    }

    /**
     * The machine takes the order (#S1, #S2 waiting for payment) and the customer pays by card on
     * the app's payment screens: the host is charged 3.80, the machine told it is paid (#S3 for
     * selection 12), and the delivery is followed with #S2.
     */
    private static void pay(ActivityRheApiMode rhe, UsbSerialPeer machine) throws Exception {
        // After the machine accepts #S1 with status 0x01, the app polls the selection status with
        // a four-byte frame.
        machine.send(reply("#S1", 0x01));
        assertEquals("235332A8", wrote(machine, 4, 5000));
        machine.send(reply("#S2", 0x01));
        ThirdAppTest.choose(KioskRun.session, rhe, R.id.cardPaymentOption, "3.80");
        // The card option starts the payment screen for a result; its intent is then run for real
        // by payByCard.
        Intent payment = shadowOf(rhe).getNextStartedActivityForResult().intent;
        assertEquals(ActivityKioskModeHttpPayment.class.getName(), payment.getComponent().getClassName());
        KioskRun.payByCard(rhe, payment, false);
        // The host stub records the amount as 12 digits, the same form as the catalogue price.
        assertEquals("000000000380", cardSale().get("AmtTxn"));
        // Once the card result reaches the kiosk, the app tells the machine the selection is paid
        // with a seven-byte frame.
        assertEquals("2353330C0000B5", wrote(machine, 7, 5000));
        machine.send(reply("#S3", 0x01));
        // After #S3 is accepted, the app goes back to polling the selection status.
        assertEquals("235332A8", wrote(machine, 4, 5000));
    }

    /** The card sale the host took (a VMC's payment screen also asks it for a DuitNow QR first). */
    private static HostState.Txn cardSale() {
        // findFirst().get() throws when the host holds no card sale, which fails the test.
        return host().state.transactions.stream().filter(txn -> "PS".equals(txn.get("ServCde"))).findFirst().get();
    }

    /** The amounts (AmtTxn) of the voids the host is sent from now on. */
    private static List<String> voids() {
        // The current handler is captured before it is replaced, so the wrapper records each
        // void's amount and still forwards every request. Voids sent before the call are missed,
        // so tests call it before ordering.
        PaymentHostStub.Endpoint authorize = host().endpoint("paymentAuthorization");
        List<String> amounts = Collections.synchronizedList(new ArrayList<>());
        host().register("paymentAuthorization", request -> {
            if ("VOD".equals(request.get("PymtTyp"))) {
                amounts.add(request.get("AmtTxn"));
            }
            return authorize.handle(request);
        });
        return amounts;
    }

    @Test
    public void rhePaidItemDeliveredIsReportedAsProductSale() throws Exception {
        // With AutoVoid N, the delivered item is reported as a sale.
        ActivityRheApiMode rhe = startRhe("N");
        UsbSerialPeer machine = UsbSerialPeer.of("/dev/bus/usb/001/002");
        order(rhe, machine);
        pay(rhe, machine);
        // Status 0x04 on the selection status follows the payment and leads to the product sale
        // report.
        machine.send(reply("#S2", 0x04));
        KioskRun.await("the product sale report", () -> served("updateProductSale"));
        // The report is the latest record the host stub stored.
        Map<String, String> sale = host().state.records.get(host().state.records.size() - 1);
        // The product list names selection 12 and the 380 price.
        assertEquals("12,1,380,380", sale.get("PrdLst"));
        // The report carries the card sale's HTR, which ties the two together.
        assertEquals(cardSale().get("HTR"), sale.get("HTR"));
        assertEquals("APPROVED", cardSale().status);
    }

    @Test
    public void rheFailedDeliveryIsVoidedAndReported() throws Exception {
        // With AutoVoid Y, a failed delivery leads to a void.
        ActivityRheApiMode rhe = startRhe("Y");
        UsbSerialPeer machine = UsbSerialPeer.of("/dev/bus/usb/001/002");
        List<String> voids = voids();
        order(rhe, machine);
        pay(rhe, machine);
        // Status 0x03 after payment makes the app void the card sale and report a problem rather
        // than a sale.
        machine.send(reply("#S2", 0x03));
        KioskRun.await("the void", () -> "VOIDED".equals(cardSale().status));
        assertEquals("[000000000380]", voids.toString());
        KioskRun.await("the problem report", () -> served("reportProblem"));
        assertFalse(served("updateProductSale"));
    }

    @Test
    public void rheSelectionRefusedByTheMachineGoesNoFurther() throws Exception {
        ActivityRheApiMode rhe = startRhe("N");
        UsbSerialPeer machine = UsbSerialPeer.of("/dev/bus/usb/001/002");
        order(rhe, machine);
        // A frame split over two reads is put back together; status 00 is a refusal.
        byte[] refused = reply("#S1", 0x00);
        // The refusal frame arrives in two writes, 2 bytes and then 3, to check that the app joins
        // split reads.
        machine.send(new byte[]{refused[0], refused[1]});
        machine.send(new byte[]{refused[2], refused[3], refused[4]});
        // The sleep gives the serial reader time to take both parts before the looper runs.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // Nothing is written within 300 ms: no status poll follows a refusal.
        assertEquals("", wrote(machine, 1, 300));
        // The payment screen is never started.
        assertNull(shadowOf(rhe).peekNextStartedActivityForResult());
    }

    @Test
    public void vmcOverSerialSetsUpTheReaderAndApprovesAPaidVend() throws Exception {
        UsbSerialPeer machine = attachMachine();
        // A scale factor of 01 is saved before the screen starts; with it, the price 0x0096
        // becomes AmtTxn 150.
        MobeyUtils.getDefaultPreferences().edit().putString("SCALE_FACTOR", "01").commit();
        ActivityKioskModeVmc vmc = KioskRun.startKiosk("APP2APP_MODE_TYPE_VMC", ActivityKioskModeVmc.class, false);
        KioskRun.await("the serial link", () -> vmc.connected);
        // The VMC setup frames go over the serial cable here, and each reply is checked by length
        // and content.
        machine.send(Tlv.bytes("10"));
        assertEquals("00", wrote(machine, 1, 5000));
        machine.send(Tlv.bytes("110003010100"));
        assertEquals("0101145801" + "02FF05", wrote(machine, 8, 5000));
        machine.send(Tlv.bytes("1401"));
        KioskRun.await("the reader enabled", () -> vmc.readerEnabled);
        vmc.btnBeginSession.performClick();
        // Begin Session makes the app write a three-byte frame to the machine.
        assertEquals("03FFFF", wrote(machine, 3, 5000));

        machine.send(Tlv.bytes("130000960007"));
        ShadowActivity shadow = shadowOf(vmc);
        KioskRun.await("the payment screen", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent payment = shadow.getNextStartedActivityForResult().intent;
        // 0x0096 is 150, which appears as AmtTxn in the payment screen's data.
        assertTrue(payment.getStringExtra("data").contains("\"AmtTxn\":\"150\""));
        JsonObject approved = new JsonObject();
        approved.addProperty("ResultCode", "0");
        approved.addProperty("RespCd", "00");
        // An approved result is handed straight to the screen, without running the payment screen.
        shadow.receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("Data", approved.toString()));
        // Approval makes the app answer the VMC with a three-byte frame.
        assertEquals("050096", wrote(machine, 3, 5000));
        machine.send(Tlv.bytes("1304"));
        // After the VMC's 1304 frame, the app replies with a single byte.
        assertEquals("07", wrote(machine, 1, 5000));
    }

    private ActivityKioskModeVmcP5L startVmc() throws Exception {
        MobeyUtils.getDefaultPreferences().edit().putString("SCALE_FACTOR", "01").commit();
        Intent service = new Intent(MdbBoardStandIn.ACTION).setPackage(MdbBoardStandIn.PACKAGE);
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindServiceForIntent(service, new ComponentName(MdbBoardStandIn.PACKAGE, "MdbService"), BOARD);
        ActivityKioskModeVmcP5L vmc = KioskRun.startKiosk("APP2APP_MODE_TYPE_VMC_P5L", ActivityKioskModeVmcP5L.class, false, "Y");
        // Frames are sent only once the app has registered its raw listener with the board.
        KioskRun.await("the MDB raw channel", BOARD::hasRawListener);
        return vmc;
    }

    private static String next() throws InterruptedException {
        // Null after 5000 ms means the app wrote nothing to the reader, and the assertion fails.
        String frame = BOARD.nextFromReader(5000);
        assertNotNull(frame);
        return frame;
    }

    @Test
    public void vmcVendIsPaidApprovedAndItsSessionEnded() throws Exception {
        ActivityKioskModeVmcP5L vmc = startVmc();
        BOARD.vmcSends("10");
        // The 10 frame takes the screen's MDB state to Inactive, before setup.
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
        // Only after the 1304 frame does the app reply 07 and return to Enabled with the
        // select-item guide.
        BOARD.vmcSends("1302");
        BOARD.vmcSends("1304");
        assertEquals("07", next());
        KioskRun.await("enabled again", () -> vmc.mdbState == ActivityKioskModeVmcP5L.MdbState.Enabled);
        assertEquals(vmc.getString(R.string.select_item_on_vm), vmc.tvGuide.getText().toString());
    }

    @Test
    public void vmcDeclinedPaymentDeniesTheVendAndFailedVendIsVoided() throws Exception {
        ActivityKioskModeVmcP5L vmc = startVmc();
        // The terminal is provisioned here because the second vend runs the real payment screen.
        ThirdAppTest.provisionTerminal(KioskRun.session);
        BOARD.vmcSends("1401");
        KioskRun.await("enabled", () -> vmc.mdbState == ActivityKioskModeVmcP5L.MdbState.Enabled);
        // Begins the session by calling the method directly instead of clicking the button.
        vmc.beginSession();
        assertEquals("03FFFF", next());
        BOARD.vmcSends("130000960007");
        ShadowActivity shadow = shadowOf(vmc);
        KioskRun.await("the payment screen", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent payment = shadow.getNextStartedActivityForResult().intent;
        JsonObject declined = new JsonObject();
        // A result with ResultCode 4 and RespCd 51 is answered 06 to the VMC.
        declined.addProperty("ResultCode", "4");
        declined.addProperty("RespCd", "51");
        shadow.receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("Data", declined.toString()));
        assertEquals("06", next());

        // Item 7 at 0x0073 scaled by 01: 1.15, paid by a card on the app's payment screen.
        List<String> voids = voids();
        BOARD.vmcSends("130000730007");
        KioskRun.await("the payment screen", () -> shadow.peekNextStartedActivityForResult() != null);
        KioskRun.payByCard(vmc, shadow.getNextStartedActivityForResult().intent, false);
        assertEquals("000000000115", cardSale().get("AmtTxn"));
        // Approval of the real card payment sends the same kind of three-byte frame as the faked
        // approval.
        assertEquals("050073", next());
        // The machine could not deliver: the card payment is voided, for 1.15.
        BOARD.vmcSends("1303");
        KioskRun.await("the void", () -> "VOIDED".equals(cardSale().status));
        assertEquals("[000000000115]", voids.toString());
    }

    @Test
    public void vmcFramesTooShortOrUnknownAreRefused() throws Exception {
        // No setup frames are sent here; 1401 alone is enough to reach Enabled.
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
        // The denied request and the two ignored frames leave the state at SessionIdle.
        assertEquals(ActivityKioskModeVmcP5L.MdbState.SessionIdle, vmc.mdbState);
    }

    /** The screen's view of the dialog fragment shown under this tag. */
    private static View dialogView(androidx.appcompat.app.AppCompatActivity screen, String tag) throws InterruptedException {
        // The dialog fragment is added on the main looper, which await idles until the tag
        // appears.
        KioskRun.await(tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void plainVmcIsChosenThroughItsSettingsDialogAndAFailedPaymentEndsInTheCancelDialog() throws Exception {
        UsbSerialPeer machine = attachMachine();
        // The session is stored in KioskRun.session so that closeScreen closes it at the end of
        // the test.
        AppSession app = KioskRun.session = AppSession.start();
        app.waitFor("the landing screen", () -> app.currentFragment() instanceof FragmentPayment);
        // From the payment landing screen, Back leads to the main menu.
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
        // Waits for the plain VMC settings dialog.
        Dialog settings = app.awaitDialog();
        settings.findViewById(R.id.rdCancelInsYes).performClick();
        // The empty loop pops every activity start recorded so far, so later checks see only the
        // starts that follow Confirm.
        while (shadowOf(app.activity).getNextStartedActivity() != null) {
        }
        // Confirm saves the settings and leads to a restart through SplashScreen.
        settings.findViewById(R.id.btn_yes).performClick();
        app.idle();
        // SplashScreen is started from the settings screen and in turn starts the VMC screen; each
        // hop goes through KioskRun.next.
        ActivityKioskModeVmc vmc = KioskRun.next(KioskRun.next(app.activity, SplashScreen.class), ActivityKioskModeVmc.class);
        KioskRun.await("the serial link", () -> vmc.connected);

        machine.send(Tlv.bytes("130000960007"));
        ShadowActivity shadow = shadowOf(vmc);
        KioskRun.await("the payment screen", () -> shadow.peekNextStartedActivityForResult() != null);
        JsonObject declined = new JsonObject();
        declined.addProperty("ResultCode", "4");
        declined.addProperty("RespCd", "51");
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("Data", declined.toString()));
        // The declined result is answered 06 over the cable.
        assertEquals("06", wrote(machine, 1, 5000));
        // Dismissing the payment result dialog brings up the cancel dialog.
        dialogView(vmc, "DialogPaymentResult").findViewById(R.id.btn_dismiss).performClick();
        ShadowLooper.idleMainLooper();
        View cancel = dialogView(vmc, "DialogMDBCancelSales");
        assertEquals(vmc.getString(R.string.transaction_failed), ((TextView) cancel.findViewById(R.id.dialog_title)).getText().toString());
        cancel.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        // OK on the cancel dialog removes it from the screen.
        assertNull(vmc.getSupportFragmentManager().findFragmentByTag("DialogMDBCancelSales"));
    }
}
