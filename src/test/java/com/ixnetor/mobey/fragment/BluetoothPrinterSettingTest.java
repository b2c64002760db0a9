package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import androidx.recyclerview.widget.RecyclerView;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.activity.AppSession;
import com.ixnetor.mobey.model.Settlement;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import standin.BluetoothPrinterPeer;
import standin.DeviceStandIn;
import unnamed.BaseOctets;
import unnamed.BluetoothPrinter;
import unnamed.ScanPrinterDialog;

/**
 * Settings -> Bluetooth printer on a phone: the merchant picks the paired printer from the scan
 * dialog, the app connects to it, and a settlement prints on it through the PrinterController.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPrinterSettingTest {
    AppSession app;

    @After
    public void close() {
        DeviceStandIn.clearPrintout();
        BaseOctets.getPrinterController().disconnect();
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void pairedPrinterConnectsAndPrints() throws Exception {
        connectPrinter(true);

        Settlement settlement = new Settlement();
        settlement.merchantName = "TEST MERCHANT";
        settlement.batchNo = "000123";
        AtomicReference<Boolean> printed = new AtomicReference<>();
        BaseOctets.getPrinterController().printSettlement(settlement, (message, ok) -> printed.set(ok));
        app.waitFor("the printout", () -> printed.get() != null);
        assertTrue(printed.get());
        // The printer may still be reading the last bytes sent.
        app.waitFor("the batch line on paper", () -> DeviceStandIn.printedText().stream()
                .anyMatch(line -> line.startsWith("Batch No.:") && line.endsWith("000123")));
        assertTrue(DeviceStandIn.printedText().toString(), DeviceStandIn.printedText().contains("TEST MERCHANT"));
    }

    @Test
    public void twoSettlementsPrintedAtOnceComeOutOneAfterTheOther() throws Exception {
        BluetoothSocket socket = connectPrinter(false);
        SaleScreens.printTwoSettlements();
        // The printer starts reading once both prints are under way; the first waits for it.
        Thread.sleep(500);
        BluetoothPrinterPeer.attach(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        SaleScreens.assertPrintedOneAfterTheOther(app);
    }

    /**
     * Settings -> Bluetooth printer: the paired printer picked in the scan dialog, connected; the
     * printer at the far end answers from the start, or the case attaches it to the socket later.
     */
    BluetoothSocket connectPrinter(boolean printerAnswers) {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("BT Printer");
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(printer));

        app = SettingsTest.loggedIn();
        ((FragmentMainMenu) app.currentFragment()).rowSetting.performClick();
        app.waitFor("settings", () -> app.currentFragment() instanceof FragmentSetting);
        ((FragmentSetting) app.currentFragment()).btnConnectPrinter.performClick();
        app.waitFor("the printer screen", () -> app.currentFragment() instanceof FragSettingConnectBTPrinter);
        FragSettingConnectBTPrinter screen = (FragSettingConnectBTPrinter) app.currentFragment();
        screen.btnConnect.performClick();
        app.idle();
        ScanPrinterDialog scan = screen.scanDialog2;
        RecyclerView list = scan.getDialog().findViewById(R.id.rc_device);
        list.getChildAt(0).performClick();

        // The printer answers on the socket the app opened.
        BluetoothPrinter controller = BluetoothPrinter.getInstance();
        app.waitFor("the socket", () -> controller.connection.socket != null);
        BluetoothSocket socket = controller.connection.socket;
        if (printerAnswers) {
            BluetoothPrinterPeer.attach(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        }
        app.waitFor("the printer ready", () -> "BT Printer".contentEquals(screen.btState.getText()));
        assertTrue(screen.btnDisconnect.isEnabled());
        return socket;
    }
}
