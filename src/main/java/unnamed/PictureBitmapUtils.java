package unnamed;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.os.Build;

/**
 * Helpers for drawing a {@link Picture} into a {@link Bitmap}.
 */
public final class PictureBitmapUtils {

    public static final boolean IS_API_28_OR_LATER;

    static {
        // True on Android 9 (API 28) and later.
        IS_API_28_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static final class PictureBitmapConverter {

        /**
         * Creates a bitmap holding the drawing of the given picture.
         *
         * @param source {@link Picture} to be converted into a bitmap.
         * @return {@link Bitmap} containing the drawing of the {@link Picture}.
         */
        public static Bitmap fromPicture(final Picture source) {
            // Bitmap.createBitmap(Picture) needs API 28, so callers must check IS_API_28_OR_LATER
            // first.
            final Bitmap result = Bitmap.createBitmap(source);

            return result;
        }

    }

}
