package unnamed;

import android.os.Build;

/**
 * Picks the receipt printer of this device by model: the built-in printer of a WPOS, P5/P5L or
 * Z91/PDA terminal, else the external Bluetooth printer.
 */
public final class BaseOctets {
    private BaseOctets() {
    }

    public static PrinterController getPrinterController() {
        String model = Build.MODEL;
        if (model.contains("WPOS")) {
            return PrinterManager.getInstance();
        }
        if (model.contains("P5")) {
            return P5Printer.getInstance();
        }
        if (model.contains("Z91") || model.contains("PDA")) {
            return ZcsPrinter.getInstance();
        }
        return BluetoothPrinter.getInstance();
    }
}
