/*
 * Pairs a ZXing reader with a callback that gathers every candidate result point the decoder
 * reports, and wraps a YUV luminance source in a hybrid-binarized bitmap ready for decoding.
 */
package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;

public class BaseBarcodeReader implements ResultPointCallback {
    /**
     * Grows by one entry per reported point; nothing in this class ever clears it.
     */
    public final ArrayList resultPoints = new ArrayList();
    public final Reader reader;

    public BaseBarcodeReader(MultiFormatReader multiFormatReader) {
        this.reader = multiFormatReader;
    }

    public BinaryBitmap createBinaryBitmap(PlanarYUVLuminanceSource planarYUVLuminanceSource) {
        return new BinaryBitmap(new HybridBinarizer(planarYUVLuminanceSource));
    }

    @Override
    public final void foundPossibleResultPoint(ResultPoint resultPoint) {
        this.resultPoints.add(resultPoint);
    }
}
