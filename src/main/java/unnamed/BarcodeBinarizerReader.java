/*
 * Wraps each YUV luminance source in a zxing HybridBinarizer bitmap, alternating between the
 * inverted and the original image on successive calls.
 */
package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public final class BarcodeBinarizerReader extends BaseBarcodeReader {

    public boolean invertNext;

    public BarcodeBinarizerReader(MultiFormatReader reader) {
        super(reader);
        invertNext = true;
    }

    @Override
    public BinaryBitmap createBinaryBitmap(PlanarYUVLuminanceSource source) {
        // The flag starts true in the constructor, so the first call inverts and later calls go
        // normal, inverted, normal, and so on.
        if (invertNext) {
            invertNext = false;
            return new BinaryBitmap(new HybridBinarizer(source.invert()));
        } else {
            invertNext = true;
            return new BinaryBitmap(new HybridBinarizer(source));
        }
    }
}
