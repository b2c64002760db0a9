/*
 * Drives the app's QR sale, pre-authorisation and static QR flows on a logged-in session and
 * checks both the screens and what the host stub recorded. Each test starts a fresh session with a
 * back camera registered and the printout cleared. The helpers reach the main menu by back
 * presses, pick a payment tab and method, type MYR 12.50, press Charge and then answer the
 * generate-or-scan choice. The host side is driven through QrEndpoints, whose returned data some
 * tests deliver as pushes straight to the messaging service. Camera input is a synthetic preview
 * frame carrying a QR code made with zxing.
 */
package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.finexuscards.yippiepos.R;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixnetor.mobey.activity.AppSession;
import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.activity.MyFirebaseMessagingService;
import com.ixnetor.mobey.dialog.DialogArrayAdapterAlipay;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import hoststub.HostState;
import hoststub.PaymentHostStub;
import hoststub.QrEndpoints;
import standin.DeviceStandIn;
import unnamed.AlipayScanFragment;
import unnamed.BarcodeScanner;
import unnamed.QRDuitNowConsumerScanFragment;
import unnamed.ScannerFragment;

/**
 * The QR sales and static QR jobs, each from the app's start as the logged-in merchant,
 * against the host stand-in: amount typed on the payment screen's keys, the QR method picked and
 * Charge pressed; a wallet paying a merchant-presented code by the stand-in's walletPays, and the
 * camera by a frame holding a QR code that zxing made.
 */
@RunWith(RobolectricTestRunner.class)
// the terminal's model is taken once per sandbox (as in AfterSalesTest)
@Config(instrumentedPackages = "standin")
public class QrSalesTest {
    /**
     * Set in start for each test; host and main are the session's stub and activity.
     */
    AppSession app;
    PaymentHostStub host;
    MainActivity main;

    @Before
    public void start() {
        ShadowBuild.setModel("P5L");
        // The printout is cleared so printedText holds only this test's prints.
        DeviceStandIn.clearPrintout();
        // Registers camera 0 as back-facing, so the scanning screens have a camera to open; the
        // shadow keeps this info statically and close clears it.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        app = AppSession.start();
        host = app.host;
        main = app.activity;
    }

    @After
    public void close() {
        app.close();
        // Cleared after the session closes, so the next test starts without this camera.
        ShadowCamera.clearCameraInfo();
    }

    <T> T open(Class<T> screen) {
        // Waits until the activity's current fragment is of the type, then returns it cast.
        app.waitFor(screen.getSimpleName(), () -> screen.isInstance(main.currentFragment));
        return screen.cast(main.currentFragment);
    }

    <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // Waits for a child of the type in the parent's child manager, then returns the first one
        // found.
        app.waitFor(type.getSimpleName(), () -> parent.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(parent.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** The dialog fragment of this type once it shows its view (screens show them in their own managers). */
    <T extends DialogFragment> T dialog(Class<T> type) {
        // Polls the recursive search below until it finds a match.
        app.waitFor(type.getSimpleName(), () -> find(main.getSupportFragmentManager(), type) != null);
        return find(main.getSupportFragmentManager(), type);
    }

    /**
     * Depth-first search: a fragment matches only once its view exists. Child managers are entered
     * only for added fragments, because asking a fragment that isn't attached for its child
     * manager throws.
     */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    void menu(int row) {
        // At most five back presses, each followed by idle so the fragment change lands before the
        // next check; open then waits for the menu.
        for (int i = 0; i < 5 && !(main.currentFragment instanceof FragmentMainMenu); i++) {
            main.onBackPressed();
            app.idle();
        }
        open(FragmentMainMenu.class).getView().findViewById(row).performClick();
    }

    /** Main menu, Payment, the tab (0 sale, 1 pre-auth), the method picked, MYR 12.50 typed, Charge. */
    void charge(int tab, int methodButton) {
        // A test already on the payment screen charges from there instead of going through the
        // menu.
        if (!(main.currentFragment instanceof FragmentPayment)) {
            menu(R.id.rowPayment);
        }
        FragmentPayment payment = open(FragmentPayment.class);
        payment.tabLayout.getTabAt(tab).select();
        app.idle();
        // Tab 0 holds the sale fragment and tab 1 the pre-authorisation fragment, each with its
        // own Charge button.
        Class<? extends Fragment> type = tab == 0 ? FragmentPaymentSale.class : FragmentPaymentPreAuthorization.class;
        Fragment sale = child(payment, type);
        // isShown is true only when the view and all its ancestors are visible, so this waits for
        // the selected page to be on screen, not just created.
        app.waitFor("the pay screen", () -> sale.getView() != null && sale.getView().isShown());
        sale.getView().findViewById(R.id.btnPaymentMethod).performClick();
        dialog(FragmentPaymentMethodDialog.class).getView().findViewById(methodButton).performClick();
        app.idle();
        // Keys 1, 2, 5 and 0 type 1250 cents, MYR 12.50; with 6% GST (75) the host sees 1325, as
        // later tests check.
        for (int key : new int[] {R.id.t9_key_1, R.id.t9_key_2, R.id.t9_key_5, R.id.t9_key_0}) {
            sale.getView().findViewById(key).performClick();
        }
        sale.getView().findViewById(tab == 0 ? R.id.btnPaymentSaleCharge : R.id.btnPaymentPreAuthCharge).performClick();
        app.idle();
    }

    /** Charge, then the merchant-presented (generate) or consumer-presented (scan) choice. */
    void chargeBy(int tab, int methodButton, int choice) {
        charge(tab, methodButton);
        // The generate-or-scan choice dialog; choice is the id of the button pressed in it.
        dialog(DialogArrayAdapterAlipay.class).getView().findViewById(choice).performClick();
        app.idle();
    }

    /** Holds a QR code of the text in front of the scanner's camera until it reads it. */
    void showToCamera(BarcodeScanner scanner, String text) throws Exception {
        // The scanner's camera is opened after its screen starts, so the frame can only be handed
        // over once it exists.
        app.waitFor("the camera", () -> scanner.camera != null);
        Camera.Size size = scanner.camera.getParameters().getPreviewSize();
        // The code's side is the preview's height, so it fits in the frame when the preview is
        // wider than tall.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // A preview frame in the 4:2:0 layout the camera API uses by default: a width-by-height
        // luminance plane, then half that again for colour. A 640 by 480 preview gives 460800
        // bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 255, so the luminance plane is white.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.height; x++) {
                // Rows lie width bytes apart, and a dark module is 0, so the code is drawn in the
                // left square, height by height, of the luminance plane.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // Hands the frame to the preview callback the scanner registered, as the camera would; the
        // idle lets the scanner act on what it reads.
        shadowOf(scanner.camera).invokePreviewCallback(frame);
        app.idle();
    }

    /** The text of the QR code in the bitmap. */
    static String read(Bitmap bitmap) throws Exception {
        // Reads the bitmap's ARGB pixels, turns them into luminance, binarises them and decodes a
        // QR code; decode throws when no code is found, which fails the test.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    void push(Map<String, String> data) {
        // Creates the messaging service and delivers the data to it as a push, without a real
        // message service.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("device").setData(data).build());
        app.idle();
    }

    HostState.Txn lastTxn() {
        // Transactions accumulate over a test, so the most recent one belongs to the flow just
        // run.
        return host.state.transactions.get(host.state.transactions.size() - 1);
    }

    @Test
    public void longPayStaticQrIsShownSharedByMailAndItsPaymentAnnounced() {
        menu(R.id.rowSetting);
        open(FragmentSetting.class).btnStaticQRCode.performClick();
        FragmentSettingStaticQRCode settings = open(FragmentSettingStaticQRCode.class);
        assertEquals(View.VISIBLE, settings.layLongpay.getVisibility());
        settings.btnLongpay.performClick();
        FragmentQRStatic qr = open(FragmentQRStatic.class);
        // The code is shown only after its image bytes arrive from the host.
        app.waitFor("the QR image from qrImage", () -> qr.qrBytes != null);

        qr.btnShare.performClick();
        app.waitFor("the share choices", () -> qr.shareDialog.getView() != null);
        qr.shareDialog.getView().findViewById(R.id.btn_email_qr).performClick();
        app.waitFor("the mail form", () -> main.getSupportFragmentManager().findFragmentByTag("send_QR") != null);
        View mail = main.getSupportFragmentManager().findFragmentByTag("send_QR").getView();
        ((EditText) mail.findViewById(R.id.edtEmailAddress)).setText("buyer@example.com");
        mail.findViewById(R.id.btn_send).performClick();
        // The mail request is checked in the stub's records by its endpoint, the typed address and
        // the request type LQ.
        app.waitFor("shareStaticQR", () -> host.state.records.stream().anyMatch(r -> "shareStaticQR".equals(r.get("endpoint"))
                && "buyer@example.com".equals(r.get("CustEmail")) && "LQ".equals(r.get("ReqQRType"))));

        // staticQrPaid records a 1250-cent payment to the static code and returns push data;
        // pushing it raises the payment dialog, found next by its tag.
        push(QrEndpoints.staticQrPaid(host, "LQ", 1250));
        FragmentQRLongpayPaymentReceivedDialog received = (FragmentQRLongpayPaymentReceivedDialog)
                main.getSupportFragmentManager().findFragmentByTag("FragmentQRLongpayPaymentReceivedDialog");
        assertNotNull(received);
        assertEquals("MYR 12.50", received.tvAmount.getText().toString());
    }

    @Test
    public void longPaySaleShowsTheStaticCodeForTheAmount() {
        menu(R.id.rowSetting);
        open(FragmentSetting.class).btnStaticQRCode.performClick();
        open(FragmentSettingStaticQRCode.class).btnLongpay.performClick();
        FragmentQRStatic code = open(FragmentQRStatic.class);
        // The static code is loaded first; a sale by the same method then shows a QR for the typed
        // amount.
        app.waitFor("the QR image from qrImage", () -> code.qrBytes != null);
        charge(0, R.id.btn_payment_method_longpay);
        FragmentQRLongpay qr = open(FragmentQRLongpay.class);
        app.waitFor("the LongPay QR", () -> qr.imvQRCode.getDrawable() != null);
    }

    @Test
    public void mVisaQrCarriesTheAmountAndTheBillNumberTyped() throws Exception {
        charge(0, R.id.btn_payment_method_mvisa);
        FragmentAdditionalInformation info = open(FragmentAdditionalInformation.class);
        info.txtBillNumber.setText("INV42");
        // The mobile number field is disabled, so only the bill number is filled in.
        assertFalse(info.txtMobileNumber.isEnabled());
        info.btnProceed.performClick();
        FragmentQRCode code = open(FragmentQRCode.class);
        app.waitFor("the mVisa QR", () -> code.imvQRCode.getDrawable() != null);
        // The identifier is shown in groups of four, with a trailing space.
        assertEquals("4111 1111 1111 1111 ", code.tvMVisaId.getText().toString());
        // Decodes the QR image itself. In the payload, 540513.25 is tag 54, length 05 and value
        // 13.25 (1250 + 75 tax); 0105INV42 is sub-field 01, length 05, value INV42.
        String payload = read(((BitmapDrawable) code.imvQRCode.getDrawable()).getBitmap());
        // amount (54) with 6% GST, bill number (62, 01)
        assertTrue(payload, payload.contains("540513.25") && payload.contains("0105INV42"));
    }

    @Test
    public void alipayMerchantQrIsEnquiredUntilPaidThenTheReceiptShows() {
        chargeBy(0, R.id.btn_payment_method_alipay_dynamic, R.id.btn_generate_qr);
        FragmentQRAlipay qr = open(FragmentQRAlipay.class);
        // qrCode is set once the host answers the code request.
        app.waitFor("the QR code", () -> qr.qrCode != null);
        HostState.Txn txn = lastTxn();
        assertEquals("AQ", txn.get("ServCde"));
        // 12.50 and 6% GST
        assertEquals("000000001325", txn.get("AmtTxn"));

        // walletPays marks the code paid in the stub, and the app's status enquiry then finds it
        // and moves on to the receipt.
        QrEndpoints.walletPays(host, qr.qrCode);
        FragPaymentShowReceipt receipt = open(FragPaymentShowReceipt.class);
        assertEquals("MYR 13.25", receipt.getArguments().getString("Amount"));
    }

    /** A status enquiry lost to a brief outage is followed by the next one, which finds the code paid. */
    @Test
    public void alipayMerchantQrWhoseFirstEnquiryFailsIsEnquiredAgainUntilPaid() {
        // The stub's own handler, kept so the wrapper below can hand later enquiries to it.
        PaymentHostStub.Endpoint details = host.endpoint("transactionDetailsEnquiry");
        AtomicInteger failed = new AtomicInteger();
        host.register("transactionDetailsEnquiry", request -> {
            // the first enquiry, and its retry on the backup host
            if (failed.getAndIncrement() < 2) {
                throw new IllegalStateException("the host fails");
            }
            return details.handle(request);
        });
        chargeBy(0, R.id.btn_payment_method_alipay_dynamic, R.id.btn_generate_qr);
        FragmentQRAlipay qr = open(FragmentQRAlipay.class);
        app.waitFor("the QR code", () -> qr.qrCode != null);
        // Both failures happen before the wallet pays, so the payment is found by an enquiry that
        // follows them.
        app.waitFor("the failed enquiry", () -> failed.get() >= 2);

        QrEndpoints.walletPays(host, qr.qrCode);
        FragPaymentShowReceipt receipt = open(FragPaymentShowReceipt.class);
        assertEquals("MYR 13.25", receipt.getArguments().getString("Amount"));
    }

    @Test
    public void alipayConsumerCodeScannedIsChargedAfterConfirm() throws Exception {
        chargeBy(0, R.id.btn_payment_method_alipay_dynamic, R.id.btn_scan_qr);
        AlipayScanFragment scan = open(AlipayScanFragment.class);
        // 28 + 16 digits: the step-2 pattern of an Alipay user code
        showToCamera(scan.scanner, "281234567890123456");
        FragmentQRAlipayConfirmation confirm = open(FragmentQRAlipayConfirmation.class);
        confirm.btnConfirm.performClick();
        open(FragPaymentShowReceipt.class);
        // The scanned text is sent to the host as the customer code, with transaction type CQR.
        assertEquals("281234567890123456", lastTxn().get("CustomerCode"));
        assertEquals("CQR", lastTxn().get("TxnTyp"));
    }

    @Test
    public void alipayPlusMerchantQrPaidShowsTheReceipt() {
        chargeBy(0, R.id.btn_payment_method_alipay_plus, R.id.btn_generate_qr);
        FragmentQRAlipayPlus qr = open(FragmentQRAlipayPlus.class);
        app.waitFor("the QR code", () -> qr.qrCode != null);
        assertEquals("AP", lastTxn().get("ServCde"));
        QrEndpoints.walletPays(host, qr.qrCode);
        FragPaymentShowReceipt receipt = open(FragPaymentShowReceipt.class);
        assertEquals("MYR 13.25", receipt.getArguments().getString("Amount"));
    }

    @Test
    public void alipayPlusUserCodeScannedIsCharged() throws Exception {
        chargeBy(0, R.id.btn_payment_method_alipay_plus, R.id.btn_scan_qr);
        // Unlike the scan test above, this method scans through ScannerFragment.
        ScannerFragment scan = open(ScannerFragment.class);
        showToCamera(scan.scanner, "289123456789061234");
        FragmentQRAlipayPlusConfirmation confirm = open(FragmentQRAlipayPlusConfirmation.class);
        confirm.btnConfirm.performClick();
        open(FragPaymentShowReceipt.class);
        assertEquals("AP", lastTxn().get("ServCde"));
    }

    /** Alipay+ charged, its code request held by the host (until the host stops); the screen waiting on it. */
    FragmentQRAlipayPlus alipayPlusCodeAwaited() {
        // The stub's handler, kept so requests other than the code request still reach it.
        PaymentHostStub.Endpoint payment = host.endpoint("paymentAuthorization");
        // Counted down when the held handler receives the code request.
        CountDownLatch asked = new CountDownLatch(1);
        PaymentHostStub.Endpoint held = AppSession.heldUntilTheHostStops(asked);
        // Only requests of type MQR are held; all others go to the stub's handler.
        host.register("paymentAuthorization",
                request -> ("MQR".equals(request.get("TxnTyp")) ? held : payment).handle(request));
        chargeBy(0, R.id.btn_payment_method_alipay_plus, R.id.btn_generate_qr);
        FragmentQRAlipayPlus qr = open(FragmentQRAlipayPlus.class);
        // Returns once the code request is waiting at the host, so the screen is in its wait.
        app.waitFor("the code requested", () -> asked.getCount() == 0);
        return qr;
    }

    /** The session ends by a push while the code is awaited: the wait's countdown goes on without it. */
    @Test
    public void theQrWaitCountsDownAfterThePushedSessionEnd() {
        FragmentQRAlipayPlus qr = alipayPlusCodeAwaited();
        push(Map.of("content", "{\"indicator\":\"3\",\"purposeTyp\":\"ST\"}"));
        // Confirms the dialog that the push raised on the activity.
        main.dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Advancing the main looper by two seconds must take exactly two from the countdown, so
        // the timer is still running after the dialog.
        int count = qr.remainingSeconds;
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(count - 2, qr.remainingSeconds);
    }

    /** The app closes while the code is awaited; the request then fails with no screen left to tell. */
    @Test
    public void aQrCodeRequestFailingAfterTheAppClosedShowsNothing() {
        FragmentQRAlipayPlus qr = alipayPlusCodeAwaited();
        // Closing the session detaches the screen while its request is still held.
        app.close();
        assertFalse(qr.isAdded());
        // Waits two seconds of real time for the held request to fail; qr.dialog stays null, so no
        // dialog was made for the detached screen.
        long end = System.currentTimeMillis() + 2000;
        app.waitFor("the failed request", () -> System.currentTimeMillis() > end);
        assertNull(qr.dialog);
    }

    @Test
    public void duitNowSaleQrPaidIsAnnouncedByThePush() {
        chargeBy(0, R.id.btn_payment_method_duitNow, R.id.btn_generate_qr);
        FragmentQRDuitNow qr = open(FragmentQRDuitNow.class);
        app.waitFor("the DuitNow QR", () -> qr.qrCode != null && !qr.qrCode.isEmpty());
        // walletPays returns the push data for the paid code; paymentCompleted is set by the push
        // itself, before the receipt is waited for.
        push(QrEndpoints.walletPays(host, qr.qrCode));
        assertTrue(qr.paymentCompleted);
        open(FragPaymentShowReceipt.class);
    }

    @Test
    public void duitNowPreAuthOfTheCustomersCodeScanned() throws Exception {
        // A pre-authorisation by this method opens the scanner straight after Charge, with no
        // generate-or-scan choice.
        charge(1, R.id.btn_payment_method_duitNow);
        QRDuitNowConsumerScanFragment scan = open(QRDuitNowConsumerScanFragment.class);
        showToCamera(scan.scanner, "hQVDUFYwMWEyNDAxMjM0NTY3ODk=");
        FragmentQRDuitNowConfirmation confirm = open(FragmentQRDuitNowConfirmation.class);
        confirm.btnConfirm.performClick();
        open(FragPaymentShowReceipt.class);
        assertEquals("DQ", lastTxn().get("ServCde"));
        assertEquals("PRE", lastTxn().get("PymtTyp"));
    }

    @Test
    public void staticQrApprovalsAreListedSummedAndOpened() {
        // Three static-code payments are seeded before the history opens: 1000, 250 and 300 cents,
        // one per code type.
        QrEndpoints.staticQrPaid(host, "AQ", 1000);
        QrEndpoints.staticQrPaid(host, "DQ", 250);
        QrEndpoints.staticQrPaid(host, "LQ", 300);
        menu(R.id.rowStaticQRApprovalHistory);
        FragmentStaticQRApprovalHistory history = open(FragmentStaticQRApprovalHistory.class);
        // The enquiry fetches the approvals from the stub; the list fills asynchronously.
        history.mBtnEnquiry.performClick();
        app.waitFor("the approvals", () -> history.transactions.size() == 3);

        history.mBtnViewSummary.performClick();
        FragmentStaticQRApprovalSummary summary = open(FragmentStaticQRApprovalSummary.class);
        // The one 1000-cent payment shows as 10.00; the 250-cent one shows as 2.50.
        assertEquals("1", summary.mTvAlipayQty.getText().toString());
        assertEquals("10.00", summary.mTvAlipayAmt.getText().toString());
        assertEquals("2.50", summary.mTvDuitNowAmt.getText().toString());
        // the labels read as their words; a count the code leaves unset reads as none
        List<String> shown = AfterSalesTest.texts(summary.getView());
        assertEquals("[Static QR approval summary, Amount, Quantity, Payment type, Alipay, Alipay+, LongPay, DuitNow QR, Cancelled]",
                shown.subList(0, 9).toString());
        assertEquals("[Total, 3, 15.50, Print]", shown.subList(shown.size() - 4, shown.size()).toString());
        assertEquals("0", summary.mTvAlipayCancelQty.getText().toString());
        // Print reads the same views
        summary.mBtnPrint.performClick();
        app.waitFor("the summary printed", () -> DeviceStandIn.printedText().contains("Total 3 15.50"));
        // The header line is printed with its column spacing.
        assertTrue(DeviceStandIn.printedText().contains("Payment type      Quantity    Amount"));
        assertTrue(DeviceStandIn.printedText().toString(), DeviceStandIn.printedText().containsAll(
                List.of("Static QR approval summary", "Alipay 1 10.00", "DuitNow QR 1 2.50")));

        // Back returns to the history, and the wait covers its list being filled again.
        main.onBackPressed();
        open(FragmentStaticQRApprovalHistory.class);
        app.waitFor("the approvals again", () -> history.transactions.size() == 3);
        ListView list = history.mListTransactionView;
        // Clicks the first row with the view the adapter makes for it, so the list's item click
        // listener opens that approval.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        FragmentTransactionDetailStaticQRApproval detail = open(FragmentTransactionDetailStaticQRApproval.class);
        assertEquals(history.transactions.get(0).rrn, detail.transRrn.getText().toString());
        // The overflow menu item prints the approval's receipt, whose printed lines must contain
        // the rrn shown.
        shadowOf(main).clickMenuItem(R.id.item_vertDots);
        app.waitFor("the receipt printed", () -> String.join("\n", DeviceStandIn.printedText()).contains(detail.transRrn.getText()));
    }

    String message(Dialog dialog) {
        // The text of the dialog's standard message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The enquiry's branches for a dynamic QR: pending polls again; expired (17) stops and offers a new code. */
    @Test
    public void dynamicQrExpiredOffersANewCode() {
        // A 2-second timeout lets the code expire within the test; the static field is reset to
        // 180 in finally so later tests keep the usual timeout.
        QrEndpoints.defaultQrTimeoutSeconds = 2;
        try {
            chargeBy(0, R.id.btn_payment_method_duitNow, R.id.btn_generate_qr);
            FragmentQRDuitNow qr = open(FragmentQRDuitNow.class);
            app.waitFor("the DuitNow QR", () -> qr.qrCode != null && !qr.qrCode.isEmpty());
            String first = qr.qrCode;
            // pendingReference set to DC marks that the enquiry has stopped.
            app.waitFor("the expired code", () -> "DC".equals(qr.pendingReference));
            AlertDialog expired = (AlertDialog) app.awaitDialog();
            assertEquals(main.getString(R.string.qr_expiring_message), message(expired));
            // Paying the expired code yields no push data, and the sale stays unpaid.
            assertTrue(QrEndpoints.walletPays(host, first).isEmpty());
            assertFalse(qr.paymentCompleted);

            // The negative button asks for a new code; the wait checks that it differs from the
            // expired one.
            expired.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            app.waitFor("a new code", () -> qr.qrCode != null && !qr.qrCode.isEmpty() && !qr.qrCode.equals(first));
        } finally {
            QrEndpoints.defaultQrTimeoutSeconds = 180;
        }
    }

    /** Any other decline ends the enquiry with the reason the response code stands for. */
    @Test
    public void dynamicQrDeclinedShowsTheReason() {
        chargeBy(0, R.id.btn_payment_method_duitNow, R.id.btn_generate_qr);
        FragmentQRDuitNow qr = open(FragmentQRDuitNow.class);
        app.waitFor("the DuitNow QR", () -> qr.qrCode != null && !qr.qrCode.isEmpty());
        // The wallet declines with response code 51; the dialog shows the code with an SWT prefix
        // and its reason.
        QrEndpoints.walletDeclines(host, qr.qrCode, "51");
        app.waitFor("the decline", () -> "DC".equals(qr.pendingReference));
        assertEquals("[SWT51] Insufficient Fund", message(app.awaitDialog()));
        assertFalse(qr.paymentCompleted);
    }
}
