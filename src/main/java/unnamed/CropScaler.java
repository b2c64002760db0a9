/*
 * Preview-scaling strategy for the barcode scanner camera that fills the target by cropping rather
 * than letterboxing. getScore ranks candidate preview sizes, and scalePreview returns the centred,
 * oversized rectangle to draw the chosen size in.
 */
package unnamed;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.PreviewScalingStrategy;

public final class CropScaler extends PreviewScalingStrategy {

    public CropScaler() {
        super();
    }

    /**
     * Penalises both upscaling and cropping. For src 100x50 and max 200x200, the cover size is
     * 400x200, so horizontalScale 4 becomes (1/4)^1.1 ≈ 0.218. scaleX 0.5 times scaleY 1 gives
     * 0.5, cubed is 0.125, and the score is ≈ 0.027.
     */
    @Override
    public final float getScore(final Size src, final Size max) {
        float scale;

        if (src.width <= 0 || src.height <= 0) {
            return 0.0f;
        }

        // Size of src once scaled to cover max.
        final Size dstAfterScale = src.scaleCrop(max);
        float horizontalScale = (float) dstAfterScale.width / (float) src.width;

        if (horizontalScale > 1) {
            horizontalScale = (float) Math.pow(1 / horizontalScale, 1.1);

        }
        float scaleX = ((float) max.width) / ((float) dstAfterScale.width);
        float scaleY = ((float) max.height) / ((float) dstAfterScale.height);
        scale = scaleY * scaleX;
        scale = (scale * scale * scale) * horizontalScale;
        return scale;
    }

    @Override
    public final Rect scalePreview(final Size src, final Size max) {
        final Size dstAfterScale = src.scaleCrop(max);

        src.toString();
        dstAfterScale.toString();
        max.toString();
   
        // Half the overflow on each side centres the crop. For cover size 400x200 and max 200x200
        // this gives Rect(-100, 0, 300, 200).
        int cropWidth	= (dstAfterScale.width - max.width) / 2;
        int cropHeight	= (dstAfterScale.height - max.height) / 2;

        return new Rect(
    		(-cropWidth),
    		(-cropHeight),
    		(dstAfterScale.width - cropWidth),
    		(dstAfterScale.height - cropHeight)
	);
    }
}
