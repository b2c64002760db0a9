/*
 * Robolectric tests that drive EmvTransactionHandler and P5ReceiptPrinter through the terminal
 * SDK, with paper and printout state set and read through DeviceStandIn. setUp hands the SDK's key
 * manager, device and pinpad to the handler's static fields and swaps the kernel for
 * RecordingKernel, whose continueTransaction appends to the continued list. The tests then call
 * the handler's transListener directly, as the kernel would, and compare what was continued. The
 * printer test runs a settlement print task on the test thread and waits on a latch for its
 * callback, and tearDown puts paper back and clears the printout.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.ixnetor.vdec.util.TLV1;
import com.jaltedex.smartpos.JalteDexSdk;
import com.jaltedex.smartpos.transaction.TransOption;
import com.jaltedex.smartpos.transaction.TransProcess;
import com.jaltedex.smartpos.transaction.TransProcessListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import standin.DeviceStandIn;

/**
 * The rules the built-in terminal layer rests on: which card application is selected, how the PIN
 * block goes into the online request, and what the printer reports when it is out of paper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceLayerTest {
    Context context;
    /**
     * A new list for each test, since JUnit builds a new instance per test method; the inner
     * RecordingKernel appends to this instance's list.
     */
    final List<String> continued = new ArrayList<>();

    @Before
    public void setUp() {
        // Robolectric reports this as Build.MODEL for the rest of the test, and it is set before
        // any handler or printer is built.
        ShadowBuild.setModel("P5L");
        context = RuntimeEnvironment.getApplication();
        JalteDexSdk sdk = JalteDexSdk.getInstance();
        // These fields are static, so each setUp overwrites what the previous test left, and every
        // handler made afterwards shares them.
        EmvTransactionHandler.keyManager = sdk.getKeyManager();
        EmvTransactionHandler.device = sdk.getDevice();
        EmvTransactionHandler.pinpad = sdk.getPinpad();
        // With the kernel replaced, continueTransaction calls land in continued instead of
        // reaching the SDK's transaction process.
        EmvTransactionHandler.transProcess = new RecordingKernel();
    }

    @After
    public void tearDown() {
        // Reset after every test so the next one starts with paper and an empty printout, even
        // when a printer assertion failed midway.
        DeviceStandIn.setPaperOut(false);
        DeviceStandIn.clearPrintout();
    }

    /** A kernel that records what the app continues the transaction with. */
    final class RecordingKernel implements TransProcess {
        /**
         * Set-up and start calls are accepted and dropped; only continueTransaction and getTlv
         * carry data here.
         */
        @Override
        public void setInteractionPoints(byte[] points, int count) {
        }

        @Override
        public void setParamSetIdentifier(String identifier) {
        }

        @Override
        public int deleteAllParameters(int type) {
            return 0;
        }

        @Override
        public int addParameters(int type, List<String> tlvList) {
            return 0;
        }

        @Override
        public void startTransaction(TransOption option, String tlvList, TransProcessListener listener) {
        }

        @Override
        public void continueTransaction(String tlvData, TransProcessListener listener) {
            // String.valueOf records a null tlvData as the text null instead of failing.
            continued.add(String.valueOf(tlvData));
        }

        @Override
        public void endTransaction() {
        }

        @Override
        public String getTlv(String tags) {
            // The same fixed TLV hex is returned whatever tags are asked for.
            return "5A0847617300000000109F02060000000010009F2701809F2608A1B2C3D4E5F60718";
        }
    }

    /** One application entry as the kernel lists it: template 61 with the AID (84) and label (50). */
    static String app(String aid, String label) {
        // Builds 84 from the AID's bytes and 50 from the label's bytes in the platform default
        // charset, joins their hex, and turns that hex back into bytes to be the value of 61.
        String inner = HexUtil.bytesToHex(TLV1.fromData("84", HexUtil.hexToBytes(aid)).getRawData())
                + HexUtil.bytesToHex(TLV1.fromData("50", label.getBytes()).getRawData());
        return HexUtil.bytesToHex(TLV1.fromData("61", HexUtil.hexToBytes(inner)).getRawData());
    }

    @Test
    public void debitApplicationIsPickedWhenTheMerchantPrefersIt() {
        EmvTransactionHandler handler = new EmvTransactionHandler(context);
        handler.appSelectMode = "MD";
        // List order sets the indices the handler picks from: VISA is 0 and MYDEBIT is 1.
        handler.transListener.onMultiAppSelection(Arrays.asList(app("A0000000031010", "VISA"), app("A0000006150001", "MYDEBIT")), true);
        // DF818309 carries the index of the chosen application: 1, the debit one.
        assertEquals(Arrays.asList("DF8183090101"), continued);
    }

    @Test
    public void otherCardApplicationIsPickedWhenTheMerchantPrefersCredit() {
        EmvTransactionHandler handler = new EmvTransactionHandler(context);
        handler.appSelectMode = "CREDIT";
        handler.transListener.onMultiAppSelection(Arrays.asList(app("A0000000031010", "VISA"), app("A0000006150001", "MYDEBIT")), true);
        // Same cards in CREDIT mode: DF818309 with length 01 and value 00, the VISA entry at index
        // 0.
        assertEquals(Arrays.asList("DF8183090100"), continued);
    }

    @Test
    public void onlineRequestCarriesPinBlockAndItsKsn() {
        EmvTransactionHandler handler = new EmvTransactionHandler(context);
        AtomicReference<Map<String, String>> request = new AtomicReference<>();
        handler.uiCallback = new RecordingDelegate(request);
        handler.readMode = 1;
        handler.transType = TransactionType.SALES;
        // The PIN is marked as already entered, with its block and both KSNs, so the request can
        // carry them.
        handler.pinReady = true;
        handler.pinEntered = true;
        handler.pinBlock = "0412AC89ABCDEF67";
        handler.pinKsn = "FFFF9876543210E00001";
        handler.ccdKsn = "FFFF9876543210E00002";
        // The captured request is read right after this call returns, so the test relies on
        // sendTransaction being called within it.
        handler.transListener.onTransReturn(3, 0, 0);
        String tlv = request.get().get("tlv");
        // Each value follows its tag and a one-byte length: C7 08 for the 16 hex digits of the PIN
        // block, then C1 0A and C0 0A for the 20 hex digits of each KSN.
        assertTrue(tlv, tlv.startsWith("C7080412AC89ABCDEF67C10AFFFF9876543210E00001C00AFFFF9876543210E00002"));
        assertEquals("051", request.get().get("POSEM"));
        // The host answer (approved, code 00) goes back to the kernel as 8A "3030".
        assertTrue(continued.get(0), continued.get(0).contains("8A023030"));
    }

    @Test
    public void printerOutOfPaperIsReportedWithItsMessage() throws Exception {
        P5ReceiptPrinter printer = new P5ReceiptPrinter(context);
        printer.printer = JalteDexSdk.getInstance().getPrinter();
        SettlementReceiptData settlement = new SettlementReceiptData();
        settlement.batchNo = "000123";

        // Paper out is set before the task runs; the same printer and settlement are reused once
        // paper is back, so the second outcome shows printing works again without rebuilding
        // anything.
        DeviceStandIn.setPaperOut(true);
        String[] outcome = print(printer, settlement);
        assertEquals("false", outcome[1]);
        assertEquals("Printer is Out Of Paper.\nPlease try again!", outcome[0]);
        assertTrue(DeviceStandIn.printedText().isEmpty());

        DeviceStandIn.setPaperOut(false);
        outcome = print(printer, settlement);
        assertEquals("true", outcome[1]);
        assertTrue(DeviceStandIn.printedText().toString(), DeviceStandIn.printedText().contains("Batch No.: 000123"));
    }

    /**
     * run() is called on the test thread, but the callback may come later, so the latch waits up
     * to 5 s and the assertion fails if it never fires; slot 0 holds the message and slot 1 the ok
     * flag as text.
     */
    static String[] print(P5ReceiptPrinter printer, SettlementReceiptData settlement) throws InterruptedException {
        String[] outcome = new String[2];
        CountDownLatch done = new CountDownLatch(1);
        new P5SettlementPrintTask(printer, settlement, (message, ok) -> {
            outcome[0] = message;
            outcome[1] = String.valueOf(ok);
            done.countDown();
        }).run();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return outcome;
    }

    /** Answers the online request as the host would: approved with code 00. */
    static final class RecordingDelegate implements CardReaderDelegate {
        final AtomicReference<Map<String, String>> request;

        RecordingDelegate(AtomicReference<Map<String, String>> request) {
            this.request = request;
        }

        @Override
        public CreditCardResult sendTransaction(Map<String, String> value) {
            // Only the last map is kept; a second online request would replace it.
            request.set(value);
            CreditCardResult result = new CreditCardResult();
            result.status = 0;
            result.orgRespCode = "00";
            result.authId = "123456";
            return result;
        }

        @Override public void requestSelection(List<String> supportedAID, ReaderPaymentCallback.SelectionCallback callback) { }
        @Override public void onEvent(CardEventType card) { }
        @Override public void onReady() { }
        @Override public void onDeviceResponse(ReaderType terminal, Hashtable<String, String> tlvData) { }
        @Override public void onDisconnected() { }
        @Override public void onDataReceived(TerminalErrorCode terminalErrorCode) { }
        @Override public void onDeviceInfo(Map<String, String> value) { }
        @Override public void onTransactionStarted(TransactionResult result, Map<String, String> data) { }
        @Override public void onCompleted(Map<String, String> data) { }
        @Override public void onNoReaderDetected() { }
        @Override public void onDeviceDisconnected() { }
        @Override public void onStatusUpdate() { }
    }
}
