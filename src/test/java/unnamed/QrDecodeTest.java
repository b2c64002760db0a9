package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

/**
 * QR scans (job B, consumer-presented codes): a frame holding a QR code that zxing made from a
 * payment payload is read through the app's reader classes.
 */
public class QrDecodeTest {
    static final String PAYLOAD = "281011234567890123456789";

    /**
     * Luminance bytes of the code, dark modules 0 and light ones 255 (or the other way round).
     */
    static PlanarYUVLuminanceSource frame(boolean lightOnDark) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(PAYLOAD, BarcodeFormat.QR_CODE, 240, 240);
        byte[] luminance = new byte[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                luminance[y * 240 + x] = (byte) (matrix.get(x, y) != lightOnDark ? 0 : 255);
            }
        }
        return new PlanarYUVLuminanceSource(luminance, 240, 240, 0, 0, 240, 240, false);
    }

    static MultiFormatReader qrReader() {
        MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
        return reader;
    }

    @Test
    public void mixedReaderReadsADarkOnLightCodeOnItsPlainPass() throws Exception {
        MultiFormatReader reader = qrReader();
        BarcodeBinarizerReader decoder = new BarcodeBinarizerReader(reader);
        PlanarYUVLuminanceSource source = frame(false);

        // the first pass inverts the frame, which hides a dark-on-light code
        assertThrows(NotFoundException.class, () -> reader.decodeWithState(decoder.createBinaryBitmap(source)));
        assertEquals(PAYLOAD, reader.decodeWithState(decoder.createBinaryBitmap(source)).getText());
    }

    @Test
    public void invertedReaderReadsALightOnDarkCode() throws Exception {
        MultiFormatReader reader = qrReader();
        PlanarYUVLuminanceSource source = frame(true);

        assertThrows(NotFoundException.class, () -> reader.decodeWithState(new BaseBarcodeReader(reader).createBinaryBitmap(source)));
        assertEquals(PAYLOAD, reader.decodeWithState(new HybridBitmapBinarizer(reader).createBinaryBitmap(source)).getText());
    }
}
