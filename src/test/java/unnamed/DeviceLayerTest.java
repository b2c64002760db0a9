package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.jaltedex.smartpos.JalteDexSdk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
 * The rules the built-in terminal layer rests on: what the printer reports when it is out of paper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceLayerTest {
    Context context;

    @Before
    public void setUp() {
        ShadowBuild.setModel("P5L");
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        DeviceStandIn.setPaperOut(false);
        DeviceStandIn.clearPrintout();
    }

    @Test
    public void printerOutOfPaperIsReportedWithItsMessage() throws Exception {
        ReceiptPrinter2 printer = new ReceiptPrinter2(context);
        printer.printer = JalteDexSdk.getInstance().getPrinter();
        ReceiptData2 settlement = new ReceiptData2();
        settlement.batchNo = "000123";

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

    static String[] print(ReceiptPrinter2 printer, ReceiptData2 settlement) throws InterruptedException {
        String[] outcome = new String[2];
        CountDownLatch done = new CountDownLatch(1);
        new ReceiptPrintTask6(printer, settlement, (message, ok) -> {
            outcome[0] = message;
            outcome[1] = String.valueOf(ok);
            done.countDown();
        }).run();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return outcome;
    }
}
