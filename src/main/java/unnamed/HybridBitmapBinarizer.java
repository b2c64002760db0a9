/*
 * Gives BaseBarcodeReader a binary bitmap built by ZXing's HybridBinarizer, and passes the given
 * MultiFormatReader to the base class.
 */
package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public final class HybridBitmapBinarizer extends BaseBarcodeReader {

    public HybridBitmapBinarizer(MultiFormatReader reader) {
        super(reader);
    }

    // Binarizes the inverted image so light-on-dark codes can be read
    @Override
    public final BinaryBitmap createBinaryBitmap(PlanarYUVLuminanceSource source) {
        // invert wraps the source in a new inverted view rather than changing it.
        return new BinaryBitmap(new HybridBinarizer(source.invert()));
    }
}
