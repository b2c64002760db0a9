package unnamed;

import android.os.Build;

import com.nimbusds.jose.util.JSONObjectUtils;

import java.text.ParseException;
import java.util.Map;

/**
 * Picks the receipt printer of this device by model: the built-in printer of a WPOS, P5/P5L or
 * Z91/PDA terminal, else the external Bluetooth printer.
 */
public final class BaseOctets {
    /** The JCA provider the JWE work adds once, made on first use. */
    public static CryptoProvider cryptoProvider;

    private BaseOctets() {
    }

    /** A JSON object as a map (nimbus's parser). */
    public static Map<String, Object> parseJson(String json) throws ParseException {
        return JSONObjectUtils.parse(json);
    }

    /**
     * The reader maker's own terminals (D50, D60, D70, S10, MP600), whose buzzer and LEDs the card
     * reader SDK drives itself.
     */
    public static boolean isSupportedDevice() {
        String model = Build.MODEL;
        return "D50".equals(model) || "D60".equals(model) || "D70".equals(model) || "S10".equals(model)
                || "MP600".equals(model);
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
