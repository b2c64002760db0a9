/*
 * Contract for a Bluetooth printer driver: set it up with a context and application, connect to a
 * device, query its status, print receipts, settlements, headers and static QR summaries with
 * callbacks, then disconnect.
 */
package unnamed;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ixnetor.mobey.model.Receipt;
import com.ixnetor.mobey.model.Settlement;
import com.ixnetor.mobey.model.StaticQRSummary;

public interface PrinterDriver {
    /**
     * Returns its result in an ApiResultHolder rather than a plain boolean.
     */
    ApiResultHolder<Boolean> initialize(Context context, Application application);

    boolean connectDevice(BluetoothDevice bluetoothDevice);

    PrinterDriver.PrinterStatus getPrinterStatus();

    void disconnect();

    void printReceipt(Receipt receipt, ValueChangeListener callable);

    void printSettlement(Settlement settlement, ValueChangeListener callable);

    void printHeader(final PrinterEventListener listener);

    void printStaticQr(StaticQRSummary staticQRSummary, ReceiptCallback qrCallback);


    public static enum PrinterStatus {
        READY,
        UNKNOWN,
        OUT_OF_PAPER,
        OVER_HEAT,
        NO_CONNECT;

        private PrinterStatus() {
        }
    }
}
