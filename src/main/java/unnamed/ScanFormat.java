package unnamed;

import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A barcode symbology the scanner can be limited to. The name is what the screens pass on as
 * "Format" (a QR code is "QRCODE"); the zxing format is what the decoder looks for.
 */
public final class ScanFormat {
    public final String name;
    public final BarcodeFormat zxingFormat;

    public static final ScanFormat QRCODE = new ScanFormat("QRCODE", BarcodeFormat.QR_CODE);

    /**
     * Every format the scanner reads, in the order the screens store their indices.
     */
    public static final List<ScanFormat> ALL_FORMATS = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(
            new ScanFormat("EAN8", BarcodeFormat.EAN_8),
            new ScanFormat("UPCE", BarcodeFormat.UPC_E),
            new ScanFormat("UPCA", BarcodeFormat.UPC_A),
            new ScanFormat("EAN13", BarcodeFormat.EAN_13),
            new ScanFormat("I25", BarcodeFormat.ITF),
            new ScanFormat("DATABAR", BarcodeFormat.RSS_14),
            new ScanFormat("DATABAR_EXP", BarcodeFormat.RSS_EXPANDED),
            new ScanFormat("CODABAR", BarcodeFormat.CODABAR),
            new ScanFormat("CODE39", BarcodeFormat.CODE_39),
            new ScanFormat("PDF417", BarcodeFormat.PDF_417),
            QRCODE,
            new ScanFormat("CODE93", BarcodeFormat.CODE_93),
            new ScanFormat("CODE128", BarcodeFormat.CODE_128))));

    public ScanFormat(String name, BarcodeFormat zxingFormat) {
        this.name = name;
        this.zxingFormat = zxingFormat;
    }

    /**
     * The entry for a format zxing decoded.
     */
    public static ScanFormat of(BarcodeFormat zxingFormat) {
        for (ScanFormat format : ALL_FORMATS) {
            if (format.zxingFormat == zxingFormat) {
                return format;
            }
        }
        return new ScanFormat(zxingFormat.name(), zxingFormat);
    }
}
